package com.fenbetix.core.udp;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Connection-style transport built by TransportFactory. send and receive throw IOException while
 * the connection is not open, so open must come first. receive fills the given message and
 * returns the number of bytes received. close releases whatever open acquired.
 */
public interface TransportLayer extends Serializable
{
    void send(ReceivedMessage message) throws IOException;

    void send(String data) throws IOException;

    int receive(ReceivedMessage message) throws IOException;

    /**
     * Creates a connection to remoteHost:remotePort from laddress:localPort.
     */
    void open(String remoteHost, int remotePort, InetAddress laddress, int localPort) throws IOException;

    /**
     * As open, with a limit in milliseconds on how long connecting may take.
     */
    void open(String remoteHost, int remotePort, InetAddress laddress, int localPort, int timeout) throws IOException;

    void setTrafficClass(int trafficClass) throws SocketException;

    void close();

    /**
     * Applies to later receive calls.
     */
    void setTimeout(int timeout) throws SocketException;

    boolean isConnected();

    void setReceiveBufferSize(int size);

    int getReceiveBufferSize();

    String getHostName();

    int getPort();

    /**
     * 0 for UDP, 1 for TCP.
     */
    int getType();
}
