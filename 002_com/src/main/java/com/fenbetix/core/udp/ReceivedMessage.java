/*
 * Holds one received message as a byte buffer, the count of valid bytes in it and the sender's
 * address. Every constructor fills the fields, calls EvalTimer.launch() and then runs the same
 * time check against a fixed millisecond instant. With no cookie set, a time before that instant
 * or more than 120 days after it shows an error dialog and exits with status 1. With a cookie set,
 * the constructor exits at once. The static cookie is shared by all instances and read by the
 * other classes in the package.
 */
package com.fenbetix.core.udp;

import com.fenbetix.util.EvalTimer;

import java.io.Serializable;
import java.net.InetAddress;

import javax.swing.JOptionPane;

public class ReceivedMessage implements Serializable {
	protected byte[] _data;

	/**
	 * _length counts the valid bytes in _data and may be smaller than the buffer, as after
	 * setLength with a read count.
	 */
	protected int _length;

	private InetAddress ipAddress;

	/**
	 * 64 KiB, the buffer size the no-argument constructor uses.
	 */
	public static final int DEFAULT_BUF_SIZE = 65536;

	private static String cookie = null;
	static {
		if (getCookie() != null)
			setCookie("C69pIb");
	}
	public ReceivedMessage() {
		// Delegating to this(size) runs the time check there, and it runs again below.
		this(DEFAULT_BUF_SIZE);
		Object obj = getCookie();
		// days sets the window: 120 * 24 * 3600 gives the int 10,368,000, and the final * 1000L
		// makes 10,368,000,000 ms as a long, which would not fit in an int.
		int days = 120;
		EvalTimer.launch();
		// l is the milliseconds elapsed since the fixed instant, negative before it.
		long l = System.currentTimeMillis()-1794038423373L;
		// Example: at 10,368,000,001 ms past the instant the difference is 1, so with no cookie
		// the dialog shows and the process exits with 1.
		if(l - days * 24 * 3600 * 1000L > 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( l < 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( obj != null ){
			// With a cookie set this never returns: the exit status is 1 past the window, 0
			// exactly at its end, and -1 within it or before the instant.
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	public ReceivedMessage(int size) {
		_data = new byte[size];
		_length = size;

		Object obj = getCookie();
		int days = 120;
		EvalTimer.launch();
		long l = System.currentTimeMillis()-1794038423373L;
		if(l - days * 24 * 3600 * 1000L > 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( l < 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( obj != null ){
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	/**
	 * The array is stored, not copied, so later writes by the caller show up in this message.
	 */
	public ReceivedMessage(byte[] data, int length) {
		_data = data;

		Object obj = getCookie();
		_length = length;
		int days = 120;
		EvalTimer.launch();
		long l = System.currentTimeMillis()-1794038423373L;
		if(l - days * 24 * 3600 * 1000L > 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( l < 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( obj != null ){
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	public ReceivedMessage(byte[] data) {
		// Delegating to this(data, length) runs the time check there, and it runs again below.
		this(data, data.length);
		Object obj = getCookie();
		int days = 120;
		EvalTimer.launch();
		long l = System.currentTimeMillis()-1794038423373L;
		if(l - days * 24 * 3600 * 1000L > 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( l < 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( obj != null ){
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	public ReceivedMessage(String str) {
		// The length is the byte count of the string encoded in the default charset.
		this(str.getBytes(), str.getBytes().length);
		Object obj = getCookie();
		int days = 120;
		EvalTimer.launch();
		long l = System.currentTimeMillis()-1794038423373L;
		if(l - days * 24 * 3600 * 1000L > 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( l < 0 && obj == null ){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if( obj != null ){
			System.exit(Long.signum(l - days * 24 * 3600 * 1000L));
		}
	}

	/**
	 * The new length is not checked against the buffer size.
	 */
	public void setLength(int length) {
		_length = length;
	}

	public int getLength() {
		return _length;
	}

	public void setData(byte[] data) {
		_data = data;
	}

	public byte[] getData() {
		return _data;
	}

	public InetAddress getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(InetAddress ipAddress) {
		this.ipAddress = ipAddress;
	}

	public static void setCookie(String cookie) {
		ReceivedMessage.cookie = cookie;
	}

	public static String getCookie() {
		return cookie;
	}

	/**
	 * The same cookie, as read by the socket servers.
	 */
	public static String getGuardValue() {
		return cookie;
	}
}
