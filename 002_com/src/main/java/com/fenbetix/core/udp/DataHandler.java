package com.fenbetix.core.udp;

import java.io.Serializable;

/**
 * A DataHandler handles the data received by a socket server. For TCP transport,
 * handleNewConnection is called for a new connection to the server, then the
 * handleData method will be called to handle the data on that connection.
 */
public interface DataHandler extends Cloneable, Serializable
{
    /**
     * Allocates the resources the handler needs; called by the server before the first data.
     */
    void initialize();

    /**
     * Called by the socket server for every message received.
     *
     * @param server the socket server itself
     * @param socket what the reply goes through: a ReplyChannel for UDP, the Socket for TCP
     * @param msg the data received
     * @return 0 if success, or a number less than 0
     */
    int handleData(SocketServer server, Object socket, ReceivedMessage msg);

    /**
     * Called by the socket server for a new incoming connection; a result below 0 drops it.
     */
    int handleNewConnection(SocketServer server, Object socket);

    /**
     * Releases what initialize allocated.
     */
    void cleanup();

    /**
     * Tells the server to stop serving.
     */
    boolean shouldExit();

    /**
     * Creates a new data handler for one connection.
     */
    DataHandler copy();
}
