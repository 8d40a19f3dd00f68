/*
 * Records where a datagram came from, the sender's address and port, along with the socket it
 * arrived on, so a reply can go back the same way. The socket and packet are transient and are
 * dropped when serialized. The constructor runs the same 120-day time check as ReceivedMessage and
 * exits the process when the check fails or when a cookie is set.
 */
package com.fenbetix.core.udp;

import com.fenbetix.util.EvalTimer;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

public class ReplyChannel implements Serializable {
	/**
	 * True when Socket has getRemoteSocketAddress, found by reflection once at class load.
	 */
	public static boolean isJDK14 = false;
	static {
		try {
			Method m = Socket.class.getMethod("getRemoteSocketAddress",
					new Class[] {});
			isJDK14 = (m != null);
		} catch (NoSuchMethodException nsme) {
			isJDK14 = false;
		}
	}

	transient DatagramSocket serverSocket;

	InetAddress address;

	int port;

	transient DatagramPacket packet;

	public ReplyChannel(DatagramSocket sock, DatagramPacket packet) {
		Object obj = ReceivedMessage.getCookie();
		serverSocket = sock;
		address = packet.getAddress();
		port = packet.getPort();
		this.packet = packet;
		EvalTimer.launch();
		long l = System.currentTimeMillis() - 1794038423373L;
		int days = 120;
		if (l - days * 24 * 3600 * 1000L > 0 && obj == null) {
			JOptionPane.showMessageDialog(null,	"License expired, please contact sales@vendor.example for more information.", "Error",	JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if ( l < 0 && obj == null) {
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (obj != null) {
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}

	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public DatagramPacket getPacket() {
		return packet;
	}

	public DatagramSocket getServerSocket() {
		return serverSocket;
	}
}
