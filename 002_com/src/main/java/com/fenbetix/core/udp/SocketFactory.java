/*
 * Opens a client TCP socket, waiting up to timeout milliseconds to connect; zero waits without
 * limit.
 */
package com.fenbetix.core.udp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketFactory{
	public static Socket createSocket(String host, int port, int timeout) throws IOException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), timeout);
		return s;
	}
}
