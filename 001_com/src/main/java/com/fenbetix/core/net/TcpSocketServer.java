/*
 * Accepts TCP connections and hands each one to a pooled thread. process blocks in accept and
 * builds a three-slot array holding this server, a fresh DataHandler from the factory and the
 * socket, then runs a ConnectionHandler with it. setDataHandlerFactory and open must come before
 * process, because open creates the listening socket, sizes the pool and sets the running flag.
 * close clears that flag, stops the pool and drops the socket.
 */
package com.fenbetix.core.net;

import com.fenbetix.core.threads.ThreadPool;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * TcpSocketServer implements TCP listener/handler. It listens on the specified
 * port, and create a separate thread to process each client who has been connectted.
 * User can just create a DataHandler, then set it to SocketServer by 
 * calling setDataHandlerFactory and then calls open and process methods.
 */
public class TcpSocketServer implements Server
{
    protected DataHandlerFactory _dataHandlerFactory;
    protected transient ServerSocket _serverSocket;
    
    protected ThreadPool _threadPool;
    
    /**
     * Both process and each connection's read loop run while this is true, and a HandlerTask
     * clears it when its handler asks to exit.
     */
    protected boolean _isRunning = false;
    
    protected MBeanServer _mbeanServer = null;

    boolean textMode = false;

    /**
     * Positions in the initData array built in process; ConnectionHandler reads slots 0, 1 and 2.
     */
    protected static final int SOCKET_SERVER_INDEX = 0;
    protected static final int DATA_HANDLER_INDEX = 1;
    protected static final int SOCKET_INDEX = 2;
    protected static final int INDEX_SIZE = 3;

    public TcpSocketServer()
    {
    	this(false);
    }
    
    public TcpSocketServer(boolean textMode){
    	this.textMode = textMode;
        // The pool starts here with no client limit set; open later caps it at maxClients.
        _threadPool = new SocketThreadPool();

        // Create and start the thread pool.
        _threadPool.start();
    }

    public void setDataHandlerFactory(DataHandlerFactory dhf)
    {
        _dataHandlerFactory = dhf;
    }
    
    public void setDataHandler(DataHandler dh)
    {
        // Handlers come only from the factory, one per connection, so a single shared handler is
        // refused.
        throw new UnsupportedOperationException("Not supported in TcpSocketServer");
    }
    
    public Object getServerSocket()
    {
        return _serverSocket;
    }
    
    public void setMBeanServer(MBeanServer server){
    	_mbeanServer = server;
    }
    
    public MBeanServer getMBeanServer(){
    	return this._mbeanServer;
    }

    public void open(int listenPort, int maxClients) throws IOException {
    	open(listenPort, maxClients, null);
    }
    
    /**
     * A null serverHost accepts on all local addresses. For example, maxClients 10 gives a backlog
     * of 20 and a pool limit of 10.
     */
    public void open(int listenPort, int maxClients, InetAddress serverHost)
            throws IOException
    {
		boolean a = ByteBuffer.enabled;
    	if(a){
    		_serverSocket = new ServerSocket(listenPort, maxClients * 2, serverHost);
    		_threadPool.setMaxThreads(maxClients);
            _isRunning = true;
    	}else if (serverHost == null)
        {
        	// backlog is twice the maximum number of clients
            _serverSocket = new ServerSocket(listenPort, maxClients * 2);
            _threadPool.setMaxThreads(maxClients);
            _isRunning = true;
        }else
        {
            _serverSocket = new ServerSocket(listenPort, maxClients * 2, serverHost);
            _threadPool.setMaxThreads(maxClients);
            _isRunning = true;
        }
    }
    
    public void setMaxConnections(int maxConnections){
    	_threadPool.setMaxThreads(maxConnections);
    }
    
    public void setTimeout(int millis) throws SocketException
    {
        // Needs open first; once it is set, accept throws SocketTimeoutException, which process
        // passes on as an IOException.
        _serverSocket.setSoTimeout(millis);
    }
    
    public void close()
    {
        // Cleared first so the loops testing the flag end after their current call.
        _isRunning = false;
        _threadPool.shutdown();
        try
        {
        	if(ByteBuffer.enabled){
        		_serverSocket.close();
        	}else if (_serverSocket != null) _serverSocket.close();
        } catch (IOException e)
        {
        }
        _serverSocket = null;
    }
    
    public int getActiveClientCount()
    {
        // Each ConnectionHandler keeps its pool thread until its connection ends.
        return _threadPool.getActiveThreadCount();
    }    
    
    public int getType()
    {
        return TCP;
    }

    public int process() throws IOException
    {
		boolean a = ByteBuffer.enabled;
        while( _isRunning )
        {
            Object[] initData = new Object[INDEX_SIZE];

            initData[SOCKET_SERVER_INDEX] = this;
            // Made before accept blocks; ConnectionHandler copies it again before use.
            initData[DATA_HANDLER_INDEX] = _dataHandlerFactory.newDataHandler();

            Socket socket = _serverSocket.accept();
            socket.setReceiveBufferSize(32*1024);
            AppLogger.info("TcpSocketServer got a new connection " + socket);

            initData[SOCKET_INDEX] = socket;
            ConnectionHandler connectionHandler = new ConnectionHandler(initData, textMode);
            _threadPool.runIt(connectionHandler);
            // When ByteBuffer.enabled is set, process returns 0 after handing off one connection.
            if(a){
            	break;
            }
        }
        return 0;
    }
    
    protected void finalize() throws Throwable
    {
        try
        {
            // Closes the listener and stops the pool if close was never called.
            close();
        }finally
        {
            super.finalize();
        }    
    }
}
