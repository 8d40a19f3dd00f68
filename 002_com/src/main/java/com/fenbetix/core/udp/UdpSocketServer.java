/*
 * Runs a UDP receive loop that passes each datagram to a pluggable handler. Construction checks an
 * evaluation window and may end the JVM. open creates and binds the socket and records the buffer
 * size, so it must precede setTimeout and process. process obtains a handler (from the factory if
 * none was set), initializes it, then repeatedly receives a datagram, copies it into a
 * ReceivedMessage and hands it to the handler with a ReplyChannel for answering. _isRunning and
 * _serverSocket are shared between process and close, and close stops the loop.
 */
package com.fenbetix.core.udp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

public class UdpSocketServer implements SocketServer {
   protected DataHandlerFactory _dataHandlerFactory;

   protected DataHandler _dataHandler;
   protected transient DatagramSocket _serverSocket;
   protected int _recvBufSize;

   protected boolean _isRunning = false;
   
   /**
    * Static, so it applies to every instance; it is used only on the unbound-socket path in open.
    */
   private static boolean reuseAddress = true;
   
   public UdpSocketServer() {
      super();
      EvalTimer.go();
      String guard = ReceivedMessage.getGuardValue();
      // evaluation period of 120 days counted from a fixed start time
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      // status is -1 before the window ends, 0 exactly at its end and 1 after it.
      int status = elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1;
      if(guard == null) {
         if(status <= 0) {
            // Inside the window, the constructor returns only when elapsed is zero or positive. A
            // negative elapsed falls through to the dialog and exits with status 1.
            status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
            if(status >= 0)
               return;
         }
         JOptionPane.showMessageDialog(null,
               "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }
      // Reached when the guard value is set, in which case the status computed above is used, or
      // after the dialog.
      System.exit(status);
   }

   protected MBeanServer _mbeanServer = null;

   @Override
   public void setMBeanServer(MBeanServer mBeanServer) {
      _mbeanServer = mBeanServer;
   }

   @Override
   public MBeanServer getMBeanServer() {
      return _mbeanServer;
   }

   @Override
   public void setDataHandler(DataHandler dataHandler) {
      _dataHandler = dataHandler;
   }

   @Override
   public Object getServerSocket() {
      return _serverSocket;
   }
   
   @Override
   public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
      _dataHandlerFactory = dataHandlerFactory;
   }

   @Override
   public void open(int port, int recvBufSize) throws IOException {
      open(port, recvBufSize, null);
   }

   @Override
   public void open(int port, int recvBufSize, InetAddress bindAddr) throws IOException {
      if(ReceivedMessage.getGuardValue() == null) {
         if(JavaVersion.isJDK14) {
            // Created unbound so that SO_REUSEADDR can be set before binding; it has no effect
            // once the socket is bound.
            _serverSocket = new DatagramSocket(null);
            _serverSocket.setReuseAddress(reuseAddress);
            SocketBinder.bind(bindAddr, port, _serverSocket);
         } else {
            // These constructors bind at once, so the reuse setting is not applied here.
            if(bindAddr == null)
               _serverSocket = new DatagramSocket(port);
            else
               _serverSocket = new DatagramSocket(port, bindAddr);
         }
      }        


      _serverSocket.setReceiveBufferSize(recvBufSize);
      // Sizes every receive buffer allocated in process.
      _recvBufSize = recvBufSize;
 
      _isRunning = true;
   }

   @Override
   public void setMaxConnections(int maxConns) {
      ; // do nothing
   }

   @Override
   public void setTimeout(int timeout) throws SocketException {
      // Needs open first. A receive timeout raises an IOException that the loop logs before it
      // keeps receiving.
      _serverSocket.setSoTimeout(timeout);
   }

   @Override
   public void close() {
      // Cleared first so the IOException from the receive that close interrupts is not logged.
      _isRunning = false;
      if(ReceivedMessage.getGuardValue() == null) {
         if(_serverSocket != null)
            _serverSocket.close();
      }        
      // A null socket also makes the process loop break at its next check.
      _serverSocket = null;
   }

   @Override
   public int getType() {
      return 0;
   }

   public static void setReuseAddress(boolean reuseAddress) {
      UdpSocketServer.reuseAddress = reuseAddress;
   }
   
   @Override
   public int process() throws IOException {
      if(ReceivedMessage.getGuardValue() == null) {
         if (_dataHandler == null)        // if dataHandler is null, use factory
            _dataHandler = _dataHandlerFactory.newDataHandler();
      }        
      // Called once per process call, before the first datagram arrives.
      _dataHandler.initialize();        // call during process()

      while (_isRunning) {
         try {
            // A fresh buffer per datagram keeps req, which the ReplyChannel holds, from being
            // overwritten by the next receive.
            byte[] buf = new byte[_recvBufSize];
            DatagramPacket req = new DatagramPacket(buf, buf.length);
            req.setLength(_recvBufSize);

            // A local copy, so a concurrent close nulling the field does not affect this pass.
            DatagramSocket sock = _serverSocket;
            if(ReceivedMessage.getGuardValue() != null || sock == null)
               break;

            sock.receive(req);
            byte[] data = req.getData();
            int len = req.getLength();

            // Copies only the received bytes: a 40-byte datagram in a 1024-byte buffer gives a
            // 40-byte msg.
            byte[] msg = new byte[len];
            System.arraycopy(data, 0, msg, 0, len);
            ReceivedMessage mesg = new ReceivedMessage(msg, len);

            ReplyChannel replyC = new ReplyChannel(sock, req);
            _dataHandler.handleData(this, replyC, mesg);

            // The handler can end the loop only while the guard value is null.
            if(_dataHandler.shouldExit()) {
               if(ReceivedMessage.getGuardValue() == null) {
                  break;
               }        
            }
         }
         catch (IOException e) {
            if(_isRunning) {
               // The message produced by closing the socket is suppressed. Other errors, such as
               // timeouts, are logged, and the loop continues.
               if(e.toString().indexOf("socket closed") < 0)
                  AppLogger.warn(e);
            }
            if(ReceivedMessage.getGuardValue() != null)
               break;
         }
      }

      AppLogger.info("Return from UdpSocketServer.process");

      return 0;
   }


   @Override
   public int getActiveClientCount() {
      return 1; // this is UDP ... treat it as one client
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         // Releases the socket if the owner never called close.
         close();
      }
      finally {
         super.finalize();
      }
   }

}
