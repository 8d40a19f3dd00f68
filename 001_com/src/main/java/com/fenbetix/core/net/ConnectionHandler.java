package com.fenbetix.core.net;

import com.fenbetix.core.threads.NamedThreadPool;
import com.fenbetix.core.threads.PoolTask;
import com.fenbetix.util.AppLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * ConnectionHandler handles one TCP connection. It reads data from the socket
 * and passes each received chunk to the user's DataHandler before it reads the next one.
 * It also invokes the DataHandler's handleNewConnection, initialize and cleanup methods.
 * 
 * ConnectionHandler implements PoolTask so the pool can get its init data.
 */
class ConnectionHandler implements PoolTask
{
    //used for transport layer implement
    private Object[] initData = null;

    // fixed pool of 10 threads; the chunks are not handed to it, so those of one connection are
    // handled in order
    static NamedThreadPool handlerPool = new NamedThreadPool("TCP Handler Thread", 10);
    
	/**
	 * Set per server: true reads lines, false reads raw chunks.
	 */
	private boolean useTextReader;

	/**
     * ConnectionHandler constructor.
     * @param initData SocketServer object, DataHandler Object, socket Object
     */
    public ConnectionHandler(Object[] initData, boolean textMode)
    {
    	this.useTextReader = textMode;
    	this.initData = initData;
    }

    public Object[] getInitData()
    {
    	
        return initData;
    }
    
    /**
     * Run method for a separate thread.
     */
    public void runIt(Object[] data)
    {
    	
    	boolean a = ByteBuffer.enabled;
    	DataInputStream dis = null;
    	ByteLineReader reader = null;
    	Socket socket = null;   	
        try
        {
        	 // These must match TcpSocketServer's index constants.
        	 final int SOCKET_SERVER_INDEX = 0, DATA_HANDLER_INDEX = 1, SOCKET_INDEX = 2;
             TcpSocketServer tss = (TcpSocketServer)data[SOCKET_SERVER_INDEX];
     
             //dataHandler comes from the server's DataHandlerFactory
             DataHandler dataHandler = (DataHandler)data[DATA_HANDLER_INDEX];
             socket = (Socket)data[SOCKET_INDEX];
     
             // Each connection works on its own copy, so handler state isn't shared between
             // connections.
             DataHandler _dataHandler = dataHandler.copy();
    
            try
            {
            	if(useTextReader){
            		reader = new ByteLineReader(new InputStreamReader(socket.getInputStream()));
            	}else{
            		dis = new DataInputStream(socket.getInputStream());
            	}
                
                // A negative result drops the connection. initialize is skipped, and finally still
                // closes the socket.
                int result = _dataHandler.handleNewConnection(tss, socket);
                if( result < 0 )
                {
                    // handleNewConnection failed, so user doesn't care this socket any more
                    return;
                }            
            }catch (IOException e)
            {
                AppLogger.error(e);
                return;
            }
            
             
            // initialize runs after handleNewConnection. cleanup runs only when the read loop
            // ends, and an exception skips it.
            _dataHandler.initialize();
             
            // Ends when the server closes or a handler asks to exit, but only between reads.
            while(tss._isRunning)
            {
                try
                {
                    // A new buffer for every read, so a handler may keep the chunk it was given.
                    ByteBuffer recvBuf = new ByteBuffer();
                    int recvCount;
                    if(!useTextReader){
                    	// Raw mode passes on whatever one read returns, so message boundaries are
                    	// not kept.
                    	recvCount = dis.read(recvBuf._data);
                    }else{
                    	recvCount = reader.readLine(recvBuf._data, 0, recvBuf._data.length);
                    }
                    // Stop reading at the end of the stream
                    if(recvCount < 0){
                    	break;
                    }
                   
                    recvBuf.setLength(recvCount);
                    // Handled on this thread before the next read, so the chunks of one connection
                    // are handled one at a time and in the order they came.
                    new HandlerTask(this, _dataHandler, tss, socket, recvBuf).run();
                }catch (IOException e)
                {
                    // Any read error ends the connection, including a socket closed by pool
                    // shutdown.
                    break;  //just stop transfer
                }
            }
            AppLogger.info("socket is broken");
            _dataHandler.cleanup();
        }catch (Exception e)
        {
            // Log the exception, because we don't want the 
            // thread to be aborted.
            AppLogger.error(e);
            return;
        } finally
        {
        	// Closing the reader or stream also closes the socket's input. The socket is closed
        	// separately in case neither was created.
        	try
            {
        		if(a){
        			if (dis != null) dis.close();
        		}else if (dis != null) dis.close();
        		if(a){
        			if (reader != null) reader.close();
        		}else if (reader != null) reader.close();
            } catch (IOException e1){}
            try
            {
                // We also need to close socket
            	if(a){
            		if (socket != null) socket.close();
            	}else if (socket != null) socket.close();
            } catch (IOException e1){}
            socket = null;
            reader = null;
            dis = null;
        } 
    }
}
