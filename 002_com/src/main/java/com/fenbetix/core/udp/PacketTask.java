/*
 * Passes one received message to the connection's DataHandler on the calling thread, then may stop
 * the owning server's loop.
 */
package com.fenbetix.core.udp;

import java.net.Socket;

/**
 * Runs one received message through the connection's handler.
 */
class PacketTask implements Runnable {
	Socket socket;

	ReceivedMessage packet;

	DataHandler protocol;

	TcpSocketServer session;

	final TcpConnectionHandler handler;

	public PacketTask(TcpConnectionHandler tcpConnectionHandler,
			DataHandler protocol, TcpSocketServer server, Socket socket,
			ReceivedMessage message) {
		this.handler = tcpConnectionHandler;
		this.protocol = protocol;
		this.session = server;
		this.socket = socket;
		this.packet = message;
	}

	@Override
	public void run() {
		String cookie = ReceivedMessage.getCookie();
		protocol.handleData(session, socket, packet);
		// Clearing _isRunning ends the server's read loop after this iteration; the cookie was
		// read before handling, so a change made during handleData is not seen here.
		if (cookie != null || protocol.shouldExit()) {
			session._isRunning = false;
		}
	}
}
