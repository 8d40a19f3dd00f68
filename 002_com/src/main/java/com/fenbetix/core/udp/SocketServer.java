package com.fenbetix.core.udp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * This is the contract for socket listeners, and it extends ProtocolType so getType can return UDP
 * or TCP. getServerSocket returns Object because each transport has its own socket type.
 * TcpSocketServer implements it: it rejects setDataHandler with UnsupportedOperationException, so
 * handlers must come from setDataHandlerFactory. Its process loops until close or until a handler
 * asks to exit. Its close shuts down the pool, and open may then be called again.
 */
public interface SocketServer extends ProtocolType
{
	/**
	 * Open an server socket.
	 * 
	 * @param port specify port number
	 * @param maxClient specify max number of clients
	 * @param serverHost specify server host address
	 * @throws IOException throws I/O exceptions
	 */
    void open (int port, int maxClient, InetAddress serverHost)
        throws IOException;
    
    /**
     * Open an server socket.
     * 
     * @param port specify port number
     * @param maxClient specify max number of clients
     * @throws IOException throws I/O exceptions
     */
    void open (int port, int maxClient)
        throws IOException;
    
    /**
     * Set timeout value, after calling this method, socket will throw an InterruptedIOException when
     * it doesn't receive any request for specified timeout value.
     *
     * @param millis specifies the timeout in milliseconds
     * @throws SocketException throws exception
     */
    void setTimeout( int millis ) throws SocketException;

    /**
     * Close a socket, and after calling this method, we can still call open method to 
     * reuse this object.
     * 
     */
    void close();
    
    /**
     * Set the dataHandler factory for the server.
     * @param handlerFactory specify the dataHandler object
     */
    void setDataHandlerFactory (DataHandlerFactory handlerFactory);

    /**
     * Set the dataHandler for the server. 
     * 
     * @param input Object of the dataHandler set the new data handler
     */
    void setDataHandler(DataHandler input); 
    
    /**
     * Start processing clients's request.
     * 
     * @return a result code
     * @throws IOException throws I/O exceptions
     */
    int process() throws IOException;
    
    /**
     * Get the socket object
     * @return the socket object created by the server
     */
    Object getServerSocket();
    
    /**
     * Get the number of current active clients
     * @return active clients
     */
    int getActiveClientCount();
    
    /**
     * Set maximum number of clients to be allowed
     * @param maxConnections maximum number of clients
     */
    void setMaxConnections(int maxConnections);
    
    /**
     * Return transport type
     * @return transport type
     */
    int getType();
    
    /**
     * Set MBean server
     * @param server mbean server
     */
    public void setMBeanServer(MBeanServer server);
    
    /**
     * Get MBean server
     * @return mbean server
     */
    public MBeanServer getMBeanServer();
    
}
