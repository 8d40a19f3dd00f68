package com.fenbetix.core.udp;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * The contract for socket listeners. UdpSocketServer serves every datagram with one DataHandler;
 * TcpSocketServer rejects setDataHandler and takes a new handler from the factory for each
 * connection. process loops until close or until a handler asks to exit, and open may be called
 * again after close.
 */
public interface SocketServer extends Serializable
{
    /**
     * Opens the server socket on port, bound to serverHost (null binds to all addresses). For UDP
     * maxClient is the receive buffer size.
     */
    void open(int port, int maxClient, InetAddress serverHost) throws IOException;

    void open(int port, int maxClient) throws IOException;

    /**
     * After this, a socket waiting longer than millis for a request throws InterruptedIOException.
     */
    void setTimeout(int millis) throws SocketException;

    void close();

    void setDataHandlerFactory(DataHandlerFactory handlerFactory);

    void setDataHandler(DataHandler handler);

    /**
     * Serves clients' requests until the server is closed.
     */
    int process() throws IOException;

    /**
     * Returns the socket created by open; each transport has its own socket type.
     */
    Object getServerSocket();

    int getActiveClientCount();

    void setMaxConnections(int maxConnections);

    /**
     * 0 for UDP, 1 for TCP.
     */
    int getType();

    void setMBeanServer(MBeanServer server);

    MBeanServer getMBeanServer();
}
