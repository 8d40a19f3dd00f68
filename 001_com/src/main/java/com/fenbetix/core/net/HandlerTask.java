/*
 * Passes one received chunk to a connection's DataHandler. If the handler then reports shouldExit,
 * it clears the server's running flag, which ends the accept loop and every connection's read
 * loop.
 */
package com.fenbetix.core.net;

import java.net.Socket;

class HandlerTask implements Runnable
{
    DataHandler dataHandler;
    ByteBuffer packet;
    TcpSocketServer server;
    Socket socket;
    private final ConnectionHandler connectionHandler;
    public HandlerTask(ConnectionHandler connectionHandler, DataHandler dataHandler, TcpSocketServer server, Socket socket, ByteBuffer packet)
    {
    	this.connectionHandler = connectionHandler;
    	this.dataHandler = dataHandler;
        this.server = server;
        this.socket = socket;
        this.packet = packet;
    }
    
    public void run()
    {
        dataHandler.handleData(server, socket, packet);
        // Checked after handleData so the chunk just handled can trigger the shutdown.
        if( dataHandler.shouldExit())
        {
            server._isRunning = false;
        }        
    }
}
