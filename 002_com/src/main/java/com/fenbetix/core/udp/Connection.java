package com.fenbetix.core.udp;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Base class for transport layer connections over UDP/TCP sockets.
 */
public abstract class Connection implements TransportLayer
{
    /**
     * 32768 bytes, or 32 KB.
     */
    public static final int DEFAULT_BUF_SIZE = 32768;
    protected int _recvBufSize = DEFAULT_BUF_SIZE;
    protected String _host;
    protected int _port;

    /**
     * Subclasses set this in open and clear it on close or at end of stream.
     */
    protected boolean _isConnected = false;

    public void send(String text) throws IOException
    {
        send(new ReceivedMessage(text));
    }

    /**
     * Records the host and port; subclasses create the socket. They are stored before any socket
     * is made, so getHostName and getPort show the last open attempt even if it failed.
     */
    public void open(String host, int port, InetAddress srcHost, int srcPort) throws IOException
    {
        _host = host;
        _port = port;
    }

    public boolean isConnected()
    {
        return _isConnected;
    }

    public String getHostName()
    {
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
