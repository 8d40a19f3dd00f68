/*
 * Creates a transport layer for a type code. The private constructor holds the same time check as
 * ReceivedMessage, but nothing in this class calls it.
 */
package com.fenbetix.core.udp;

import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

public class TransportFactory {
	public static final int TCP = 0;
	public static final int IP = 1;
	public static final int IPX = 2;

	private TransportFactory() {
		Object obj = ReceivedMessage.getCookie();
		int days = 120;
		EvalTimer.launch();
		long l = System.currentTimeMillis()-1794038423373L;
		if (l - days * 24 * 3600 * 1000L > 0 && obj == null) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (l < 0 && obj == null) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (obj != null) {
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	public static TransportLayer newTransportLayer(int type) {
		// TCP yields a SocketConnection only while no cookie is set. IP yields a JavaVersion
		// whatever the cookie. IPX, TCP with a cookie set, and any other code throw.
		if ((ReceivedMessage.getCookie() == null && type == TCP)) {
			return new SocketConnection();
		} else if (type == IP) {
			return new JavaVersion();
		} else {
			throw new UnsupportedOperationException(
					"No such transport layer!");
		}
	}
}
