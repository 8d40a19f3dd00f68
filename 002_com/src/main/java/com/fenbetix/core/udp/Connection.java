package com.fenbetix.core.udp;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Base class for transport layer connections over UDP/TCP sockets.
 *
 */
public abstract class Connection implements TransportLayer
{
	/**
	 * 32768 bytes, or 32 KB.
	 */
	public static final int DEFAULT_BUF_SIZE = 32768;
	/**
	 * Holds DEFAULT_BUF_SIZE until setReceiveBufferSize records another value.
	 */
	protected int _recvBufSize = DEFAULT_BUF_SIZE;
	protected String _host;
	protected int _port;
	
	/**
	 * Subclasses set this in open and clear it on close or at end of stream.
	 */
	protected boolean _isConnected = false;

	public void send(String text) throws IOException
	{
		// Delegates to send(ReceivedMessage), which each subclass provides.
		send(new ReceivedMessage(text));
	}

	/**
	 * Opens a transport. This base implementation records the host and port;
	 * subclasses create the socket. Don't forget to call close method after this call.
	 *
	 * @param host host is the hostname or dotted IP address
	 * @param port port is the remote host port
	 * @param srcHost is the interface to send socket from. For example: 0.0.0.0:0
	 * @param srcPort check srcHost parameter
	 * @throws IOException throws I/O exceptions 
	 */
	public void open(String host, int port, InetAddress srcHost, int srcPort) throws IOException
	{
		// These are stored before any socket is made, so getHostName and getPort show the last
		// open attempt even if it failed.
		_host = host;
		_port = port;
	}
	
	/**
	 * Reports the flag only; the socket itself is not queried.
	 */
	public boolean isConnected(){
		return _isConnected;
	}
	
	public String getHostName()
	{
		// Null until open has been called.
		return _host;
	}
	
	public int getPort()
	{
		return _port;
	}

	/**
	 * This only records the value. SocketConnection always sets its socket to DEFAULT_BUF_SIZE.
	 */
	public void setReceiveBufferSize(int size)
	{
		_recvBufSize = size;
	}
	
	public int getReceiveBufferSize()
	{
		return _recvBufSize;
	}
}
