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
	 * initialize should be used to allocate necessary resources.
	 */
    void initialize ();
    
    /**
     * handleData will be called by socket server whenever there is a 
     * new incoming data packets.
     * 
     * @param server specifies the socketserver itself
     * @param socket specifies the object which can be used to
     *          to sending out data to the other side
     * @param buf ReceivedMessage contains the content of the data
     * @return 0 if success, or returns a number less than 0.
     */
    int handleData (SocketServer server, Object socket, ReceivedMessage buf);
    /**
     * handleNewConnection will be called by socket server whenever there is a 
     * new incoming connection.
     * 
     * @param server specifies the socketserver itself
     * @param socket specifies the object which can be used to
     *          to sending out data to the other side
     * @return 0 if success, or returns a number less than 0.
     */
    int handleNewConnection (SocketServer server, Object socket);
    
    /**
     * Cleanup should be used to release resources occupied when
     * initialize call.
     */
    void cleanup ();
    
    /**
     * shouldExit check if this socket should exit
     */
    boolean shouldExit();
    
    /**
     * Create a new data handler
     * @return a new instance
     */
    DataHandler copy();
}
