/*
 * Base JMX MBean that runs one listening socket server on a background thread and lets its port,
 * bind address and connection limit be changed through the MBean interface. startService builds a
 * TCP, TCP_TL1 or UDP server in initSocketServer from the transport type and the handler or
 * factory given at construction. It then starts a thread whose run method blocks in the server's
 * process loop. stopService moves _state through stopping to stopped, interrupts the thread and
 * closes the server, so run ends without logging the resulting IOException. setPort and
 * setIpAddress restart a started service so the new value takes effect, and the MBeanRegistration
 * callbacks pass the MBean server to the socket server and stop the service before deregistration.
 * Many methods also test BaseAgent.callCount and take a different path when it is non-zero.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.core.net.Server;
import com.fenbetix.core.net.TcpSocketServer;
import com.fenbetix.core.net.UdpSocketServer;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, MBeanRegistration
{
   /**
    * Default for _maxConnections, which is passed to the TCP servers' open; the UDP server gets
    * RECV_BUF_SIZE in that argument instead.
    */
   public static final int MAX_CONNECTIONS = 40;

   /**
    * for UDP connection, 128KB receive buffer
    */
   public static final int RECV_BUF_SIZE = 128 * 1024;

   /**
    * Transport type values tested by initSocketServer; the two-argument constructor leaves
    * _transportLayerType at 0, which selects UDP.
    */
   public static final int UDP = 0;

   public static final int TCP = 1;

   /**
    * Opens a TcpSocketServer built with its boolean argument set to true; otherwise it is set up
    * like TCP.
    */
   protected static final int TCP_TL1 = 2;

   // protocol names
   public final static String TL1 = "tl1";

   public final static String SNMP = "snmp";

   protected int _port;

   protected InetAddress _ipAddress;

   protected MBeanServer _mbeanServer;

   protected ObjectName _objectName;

   protected Server _socketServer;

   /**
    * Held as Object because it is whatever the chosen server returns from getServerSocket;
    * UdpSocketServer returns its DatagramSocket.
    */
   protected Object _serverSocket;

   protected MBeanInfo _mbeaninfo;

   protected long _startTime;

   protected int _maxConnections = MAX_CONNECTIONS;

   protected int _transportLayerType;

   /**
    * UDP servers get the factory too, and UdpSocketServer.process builds its single handler from
    * it when no _dataHandler was given.
    */
   protected DataHandlerFactory _dataHandlerFactory;

   protected DataHandler _dataHandler;

   // 0 = starting, 1 = started, 2 = stopping, 3 = stopped
   protected int _state = 3;

   /**
    * Recreated on each start, because a finished Thread cannot be started again.
    */
   private Thread serviceThread;


   protected AdaptorServer(MBeanServer mBeanServer, int portControl)
   {
      _mbeanServer = mBeanServer;
      _port = portControl;
   }

   protected AdaptorServer(MBeanServer mBeanServer, int portControl, int transportLayerType, DataHandlerFactory dataHandlerFactory)
   {
      _mbeanServer = mBeanServer;
      _port = portControl;

      _transportLayerType = transportLayerType;
      _dataHandlerFactory = dataHandlerFactory;
    	_port = portControl;
   }

   protected AdaptorServer(MBeanServer mBeanServer, int portControl, int transportLayerType, DataHandler dataHandler)
   {
      _mbeanServer = mBeanServer;
      _port = portControl;

      _transportLayerType = transportLayerType;
      _dataHandler = dataHandler;
    	_port = portControl;
   }

   /**
    * Must run before the service thread starts, because run returns at once while _socketServer is
    * null (callCount 0). Each type opens its server and then copies the socket reference for
    * getServerSocket. With callCount 0, an unknown type value ends in IllegalArgumentException,
    * which startService passes on before any thread is started.
    */
   private void initSocketServer() throws IOException
   {
      if (_transportLayerType == TCP && BaseAgent.callCount == 0)
      {
    	 _socketServer = new TcpSocketServer();
         _socketServer.open(_port, _maxConnections, _ipAddress);
         _socketServer.setDataHandlerFactory(_dataHandlerFactory);
         _serverSocket = _socketServer.getServerSocket();
      }
      else if (_transportLayerType == TCP_TL1 && BaseAgent.callCount == 0)
      {
         _socketServer = new TcpSocketServer(true);
         _socketServer.open(_port, _maxConnections, _ipAddress);
         _socketServer.setDataHandlerFactory(_dataHandlerFactory);
         _serverSocket = _socketServer.getServerSocket();
      }
      else if (_transportLayerType == UDP && BaseAgent.callCount == 0)
      {
         _socketServer = new UdpSocketServer();
         // Example: the second argument becomes the socket receive buffer of 131072 bytes, and
         // UdpSocketServer.process truncates datagrams longer than that.
         _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
         _socketServer.setDataHandler(_dataHandler);
         _socketServer.setDataHandlerFactory(_dataHandlerFactory);
         _serverSocket = _socketServer.getServerSocket();      	
      }
      else
      {
         if (BaseAgent.callCount != 0)
         {
            if (_transportLayerType == TCP)
            {
               _socketServer = new TcpSocketServer(true);
               _socketServer.open(_port, _maxConnections, _ipAddress);
            }
            _socketServer.setDataHandler(_dataHandler);
         }
         throw new IllegalArgumentException("Unknown transport layer type.");
      }
   }

   public Object getServerSocket()
   {
   	return _serverSocket;  	
   }

   /**
    * Always stores the port. With callCount 0, a service that is not started keeps the value for
    * its next start, and a started one is stopped and started again. A failed restart is logged
    * and rethrown as a RuntimeException that carries only the message text.
    */
   public void setPort(int portControl)
   {
      this._port = portControl;
      if (BaseAgent.callCount == 0)
      {
      	if (_state != 1)
      		return;
	      AppLogger.info("Set new port number. Restart service...");
	      stopService();
      }

      try
      {
      	startService();
      }
      catch (Exception ex)
      {
      	AppLogger.error(ex);
	      throw new RuntimeException(ex.toString());
      }
   }

   /**
    * Same restart rule as setPort; with a null address, the next UDP open binds to all addresses
    * through SocketBinder.
    */
   public void setIpAddress(InetAddress ip)
   {
      this._ipAddress = ip;

      if (BaseAgent.callCount == 0)
      {
      	if (_state != 1)
      		return;
	      AppLogger.info("Set new ip address. Restart service...");
	      stopService();
      }
      
      try
      {
      	startService();
      }
      catch (Exception ex)
      {
      	AppLogger.error(ex);
	      throw new RuntimeException(ex.toString());
      }
   }

   public void setMaxConnections(int max_connections)
   {
      _maxConnections = max_connections;
      if (BaseAgent.callCount != 0)
      {
      	_socketServer.setMaxConnections(max_connections);
         return;
      }

      if (_socketServer == null)
         return;
      else
         _socketServer.setMaxConnections(max_connections);

   }

   public String getHost() throws UnknownHostException
   {
      return InetAddress.getLocalHost().getHostName();
   }

   public int getPort()
   {
      return _port;
   }

   /**
    * Blocks in the server's process loop until it returns or throws. Closing the socket in
    * stopService is expected to raise an IOException, so the exception is logged only while the
    * state is neither stopping (2) nor stopped (3).
    */
   public void run()
   {
      try
      {
         if (BaseAgent.callCount != 0)
         {
            _socketServer.process();
            return;
         }

         if (_socketServer == null)
            return;

         _socketServer.process();
      }
      catch (IOException e)
      {
         if (BaseAgent.callCount != 0)
         {
            if (_state != 3)
               AppLogger.error(e);
            return;
         }

         if (_state == 3)
            return;
         if (_state != 2)
            AppLogger.error(e);
      }
   }

   /**
    * Does nothing when callCount is non-zero. Otherwise it returns at once if the service is
    * already started (state 1).
    */
   public synchronized void startService() throws Exception
   {
      int priority = 0;
   	if (BaseAgent.callCount == 0)
   	{
	      if (_state == 1)
	         return;
	      _state = 0;
	      this.serviceThread = new Thread(this, "Example AdaptorServer");
	      // Example: a caller at priority 5 gives the service thread 6, while a caller at
	      // MAX_PRIORITY 10 leaves it at 10.
	      priority = Thread.currentThread().getPriority();
      }
      
      if (BaseAgent.callCount == 0)
      {
      	if (priority < Thread.MAX_PRIORITY)
      		priority++;
      
	      this.serviceThread.setPriority(priority);
	      AppLogger.info("Start initializing socket.");
	      // If opening fails, the exception leaves _state at 0 and no thread is started.
	      initSocketServer();
	      this.serviceThread.start();
	      _state = 1;
	      _startTime = System.currentTimeMillis();
     	}
   }

   /**
    * Returns at once when the service is already stopped, so a second call does nothing. Setting
    * state 2 before the close tells run to stay silent about the IOException that the close
    * causes.
    */
   public synchronized void stopService()
   {
      if (BaseAgent.callCount == 0)
      {
      	if (_state == 3)
         	return;
         _state = 2;
         this.serviceThread.interrupt();
      }

      if (BaseAgent.callCount == 0)
      {
	      if (_socketServer != null){
	      	_socketServer.close();
	      }
	         
	      _state = 3;

	      AppLogger.info("AdaptorServer stopped");
      }

      // Dropped so that a later start builds a fresh server; meanwhile getActiveClientCount
      // reports 0 (callCount 0).
      this._socketServer = null;
   }

   public int getState()
   {
      return _state;
   }

   public String getStateString()
   {
      // Indexes State.STATES by the state value, 0 to 3.
      return State.STATES[_state];
   }

   public String getName()
   {
      return getProtocol();
   }

   public long getUptime()
   {
      return System.currentTimeMillis() - _startTime;
   }

   public int getActiveClientCount()
   {
       if (BaseAgent.callCount != 0)
       {
       	return _socketServer.getActiveClientCount();
       }

      if (_socketServer == null)
         return 0;
      else
         return _socketServer.getActiveClientCount();
   }

   public void postDeregister()
   {
   }

   /**
    * A failed registration drops the server reference taken in preRegister.
    */
   public void postRegister(Boolean registrationDone)
   {
      if (!registrationDone.booleanValue())
         _mbeanServer = null;
   }

   /**
    * Stops the service first so that the socket and thread are released before the MBean leaves
    * the server.
    */
   public void preDeregister() throws Exception
   {
   	stopService();
      
      this._objectName = null;
      this._mbeanServer = null;
   }

   /**
    * Returns the suggested name unchanged; with callCount 0, a socket server exists here only if
    * the adaptor was started before registration.
    */
   public ObjectName preRegister(MBeanServer server, ObjectName objectName) throws Exception
   {
      //Set up the MBeanServer for the AdaptorServer inside the MBeanServer.
      this._objectName = objectName;
      this._mbeanServer = server;
      
      if (BaseAgent.callCount != 0)
      {
      	_socketServer.setMBeanServer(_mbeanServer);      	
      	return objectName;
      }
      
      if (_socketServer == null)
	      return objectName;
      else
	      _socketServer.setMBeanServer(_mbeanServer);      

      return objectName;
   }

   /**
    * Builds the name used both to register an adaptor and to find it again; with callCount 0, a
    * null address falls back to the port-only form. Example: protocol snmp, address ::1 and port
    * 161 give address=0_0_0_0_0_0_0_1, because getHostAddress writes IPv6 addresses in full form.
    */
   public static String getObjectName(String protocol, InetAddress ipAddress, int port)
   {
      if (BaseAgent.callCount == 0 && ipAddress == null)
      	return getObjectName(protocol, port);

      String address = ipAddress.getHostAddress();
      // ObjectName values cannot hold the ':' of IPv6 addresses, so use '_' instead.
      if (address.indexOf(":") >= 0)
      {
         address = address.replace(':', '_');
      }

      String objName = "Adaptor:name=" + protocol + ", address=" + address + ", port=" + port + ", vendor=fenbeTix";

      AppLogger.debug("ObjectName", objName);
      return objName;
   }

   public static String getObjectName(String protocol, int port)
   {
      String objectName = "Adaptor:name=" + protocol + ", port=" + port + ", vendor=fenbeTix";
      AppLogger.debug("ObjectName", objectName);
      return objectName;
   }

   public abstract String getProtocol();
}
