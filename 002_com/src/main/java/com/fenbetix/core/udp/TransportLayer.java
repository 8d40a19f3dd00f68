package com.fenbetix.core.udp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Connection-style transport built by TransportFactory. send and receive throw IOException while
 * the connection is not open, so open must come first. receive fills the given ReceivedMessage and
 * returns the number of bytes received. close releases whatever open acquired. The open variant
 * with a timeout limits how long connecting may take. setTimeout applies to later receive calls.
 */
public interface TransportLayer extends ProtocolType
{
   /**
    * Send the bytes which are stored in the <code>buffer</code> to remote host.
    * @param buffer contains the information to send.
    * @throws IOException if this connection is not open, or errors occur.
    */
    public abstract void send(ReceivedMessage buffer) throws IOException;

    /**
     * Send given data to remote host.
     * @param data contains the information to send.
     * @throws IOException if this connection is not open, or errors occur.
     */
    public abstract void send(String data) throws IOException;

    /**
     * receive data from remote host and stored the information in the given
     * buffer.
     * @param buffer stores the received data.
     * @return the received data's length.
     * @throws IOException if this connection is not open, or errors occur.
     */
    public abstract int receive(ReceivedMessage buffer) throws IOException;

    /**
     * create a connection to <code>remoteHost:remotePort</code>.
     * @param remoteHost
     * @param remotePort
     * @throws IOException if the connection cannot be opened.
     */
    public abstract void open(String remoteHost, int remotePort,
						   InetAddress laddress, int localPort)
            throws IOException;

    /**
     * create a connection to <code>remoteHost:remotePort</code>.
     * @param timeout connection timeout
     * @throws IOException if the connection cannot be opened.
     */
    public abstract void open(String remoteHost, int remotePort,
            InetAddress laddress, int localPort, int timeout)
    throws IOException;

    /**
     * Set the traffic class for IP header. Some kind of routers may shape
     * the traffic according to this parameter.
     * @param maxConnections
     * @throws SocketException
     * @see java.net.DatagramSocket#setTrafficClass(int)
     * @see java.net.Socket#setTrafficClass(int)
     */
    public abstract void setTrafficClass(int maxConnections)
            throws SocketException;

    /**
     * release resources which the TransportLayer owns.
     */
    public abstract void close();

    /**
     * set the timeout which the connection uses when receiving data.
     * @param timeout
     */
    public abstract void setTimeout(int timeout) throws SocketException;

    /**
     * check if this connection is still alive.
     */
    public abstract boolean isConnected();

    /**
     * set socket receive buffer size.
     * @param size
     */
    public abstract void setReceiveBufferSize(int size);

    /**
     * get socket receive buffer size.
     */
    public abstract int getReceiveBufferSize();

    /**
     * get remote host name.
     */
    public abstract String getHostName();

    /**
     * get remote host port.
     */
    public abstract int getPort();

    /**
     * get the layer's type.
     */
    public abstract int getType();
}
