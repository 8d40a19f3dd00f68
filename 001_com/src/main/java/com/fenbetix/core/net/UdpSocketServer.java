package com.fenbetix.core.net;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * UDP server on a single socket. One DataHandler serves every datagram, and process() runs the
 * receive loop until the server is closed or the handler asks to exit.
 */
public class UdpSocketServer implements Server
{
	protected DataHandlerFactory _dataHandlerFactory;

	/**
	 * Reference for the data handler that is currently
	 * attached to this socket server
	 */
	protected DataHandler _dataHandler;

	protected transient DatagramSocket _serverSocket;

	/**
	 * Initialized in <code>open()</code>
	 */
	protected int _recvBufSize;

	/**
	 * Flag indicating if socket server is operational or not
	 */
	protected boolean _isRunning = false;

	/**
	 * Read by open(), so a change only affects sockets opened afterwards.
	 */
	private static boolean reuseAddress=true;

	/**
	 * The MBeanServer
	 */
	protected MBeanServer _mbeanServer=null;

	public UdpSocketServer()
	{
	}

	public void setMBeanServer(MBeanServer mbeanServer)
	{
		_mbeanServer = mbeanServer;
	}

	public MBeanServer getMBeanServer()
	{
		return _mbeanServer;
	}

	/**
	 * Set data handler to be used with this socket server
	 */
	public void setDataHandler(DataHandler dataHandler)
	{
		_dataHandler = dataHandler;
	}

	public Object getServerSocket()
	{
		return _serverSocket;
	}

	public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory)
	{
		_dataHandlerFactory = dataHandlerFactory;
	}

	public void open(int port, int recvBufSize) throws IOException
	{
		open(port, recvBufSize, null);
	}

	/**
	 * A null ipAddress binds to all local addresses. recvBufSize also caps the datagram size that
	 * process() receives in full.
	 */
	public void open(int port, int recvBufSize, InetAddress ipAddress) throws IOException
	{
		// if java version equal or greater 1.4 use SocketBinder to set the bind ip address
		if (!ByteBuffer.enabled && UdpConnection.isJDK14)
		{
			// create the socket unbound, so that the reuse option is set before binding
			_serverSocket= new DatagramSocket((SocketAddress)null);
			_serverSocket.setReuseAddress(reuseAddress);
			SocketBinder.bind(ipAddress, port, _serverSocket);
		}

		// otherwise bind through the DatagramSocket constructors
        else
        {
            if (ipAddress == null)
            {
				_serverSocket = new DatagramSocket(port);
				if (ByteBuffer.enabled)
					_serverSocket = new DatagramSocket(port, ipAddress);
            }
			else _serverSocket = new DatagramSocket(port, ipAddress);
            _serverSocket.setReceiveBufferSize(recvBufSize);
            _recvBufSize = recvBufSize;
            _isRunning = true;
            return;
        }

        _serverSocket.setReceiveBufferSize(recvBufSize);
        _recvBufSize = recvBufSize;
        _isRunning = true;
	}

	public void setMaxConnections(int maxConnections)
	{
		// Means nothing in UDP (connectionless)
	}

	public void setTimeout(int timeout) throws SocketException
	{
		_serverSocket.setSoTimeout(timeout);
	}

	/**
	 * Clearing _isRunning first ends the loop in process() and keeps the exception from the closed
	 * socket out of the log.
	 */
	public void close()
	{
		_isRunning = false;

        if (!ByteBuffer.enabled)
        {
		if (_serverSocket != null)
			_serverSocket.close();
        }

		_serverSocket = null;
	}

	public int getType()
	{
		return 0;
	}

	public static void setReuseAddress(boolean reuseAddress)
	{
		UdpSocketServer.reuseAddress=reuseAddress;
	}

	/**
	 * Needs a prior open() and either a handler or a factory. Each datagram is passed to the
	 * handler. Receive errors are logged and the loop goes on while running. Returns 0 once the
	 * loop ends.
	 */
	public int process() throws IOException
	{
		boolean jnidir = ByteBuffer.enabled;
        if (!jnidir) {
            // In UDP case, the data handler is same for all the connections
            if (_dataHandler == null)
                _dataHandler = _dataHandlerFactory.newDataHandler();
        }
        _dataHandler.initialize();

		while (_isRunning)
		{
			try
			{
				// Packets longer than _recvBufSize are truncated, so keep it large enough.
                byte[] recvBuf = null;
                DatagramPacket packet = null;

				// A fresh array for each datagram, because the ByteBuffer and ReceivedPacket given
				// to the handler keep referencing it.
				recvBuf = new byte[_recvBufSize];

                packet = new DatagramPacket(recvBuf, recvBuf.length);
                packet.setLength(_recvBufSize);

                _serverSocket.receive(packet);

                byte[] data = packet.getData();
                int len = packet.getLength();
                // Covers only the received bytes, e.g. a 300-byte datagram in a 131072-byte array
                // gives length 300.
                ByteBuffer dbbuf = new ByteBuffer(data, len);

				ReceivedPacket rp = new ReceivedPacket(_serverSocket, packet);
                _dataHandler.handleData(this,rp, dbbuf);

                boolean shouldExit = _dataHandler.shouldExit();
                if (jnidir)
                    return shouldExit ? 1 : 0;

				if (shouldExit)
					break;
			}
			catch (IOException ex)
			{
				// An IOException raised after close() has cleared _isRunning is expected and is
				// not logged.
				if (_isRunning && ex.toString().indexOf("socket closed") < 0)
					AppLogger.warn(ex);

                if (jnidir)
                    break;
            }
		}

		AppLogger.info("Return from UdpSocketServer.process");
		return 0;
	}

	public int getActiveClientCount()
	{
		// UDP keeps no per-client connections, so exactly one client is always reported.
		return 1;
	}

	/**
	 * Closes the socket if the object is collected while still open.
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			close();
		}
		finally
		{
			super.finalize();
		}
	}
}
