/*
 * Runs a network listener as a JMX-managed service, with a concrete subclass supplying only the
 * protocol name. startService opens a TCP, TL1-mode TCP or UDP socket server chosen by the
 * transport type, then starts a thread whose run method blocks in the socket server's process
 * loop. stopService moves the shared _state field through stopping to stopped and closes the
 * socket, which ends that loop. Setters for port and address restart a running service so the new
 * value takes effect. The MBeanRegistration callbacks track the owning MBeanServer and stop the
 * service when it is deregistered.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.udp.DataHandler;
import com.fenbetix.core.udp.DataHandlerFactory;
import com.fenbetix.core.udp.SocketServer;
import com.fenbetix.core.udp.TcpSocketServer;
import com.fenbetix.core.udp.UdpSocketServer;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, MBeanRegistration {
    /**
     * Default connection limit for the TCP servers; setMaxConnections can replace it.
     */
    public static final int MAX_CONNECTIONS = 40;
    /**
     * Passed to the UDP server in place of the connection limit when it opens.
     */
    public static final int RECV_BUF_SIZE = 131072;

    /**
     * Values for _transportLayerType; TCP_TL1 below is a third, protected choice.
     */
    public static final int UDP = 0,  TCP = 1;
    protected static final int TCP_TL1 = 2;
    public static final String TL1 = "tl1";
    public static final String SNMP = "snmp";

    protected int _port;
    protected InetAddress _ipAddress;

    protected MBeanServer _mbeanServer;
    protected ObjectName _objectName;
    protected SocketServer _socketServer;
    protected Object _serverSocket;
    protected MBeanInfo _mbeaninfo;
    protected long _startTime;
    protected int _maxConnections = MAX_CONNECTIONS;
    protected int _transportLayerType;
    protected DataHandlerFactory _dataHandlerFactory;
    protected DataHandler _dataHandler;
    // 0 = starting, 1 = running, 2 = stopping, 3 = stopped
    protected int _state = 3;

    private Thread serverThread;

    protected AdaptorServer(MBeanServer mbeanserver, int port) {
        _mbeanServer = mbeanserver;
        _port = port;
        EvalTimer.launch();
        long lDate = System.currentTimeMillis();
        lDate = lDate - 1794038423373L;
        // Exits the JVM unless the time elapsed since a fixed instant lies within a fixed window;
        // a clock set earlier than that instant gives a negative value and fails too.
        if (lDate > 10368000000L || lDate < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@acme.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    protected AdaptorServer(MBeanServer mbeanserver, int port, int transportLayerType, DataHandlerFactory dataHandlerFactory) {
        _mbeanServer = mbeanserver;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandlerFactory = dataHandlerFactory;
        _port = port;
        EvalTimer.launch();
        long lDate = System.currentTimeMillis();
        lDate = lDate - 1794038423373L;
        if (lDate > 10368000000L || lDate < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@acme.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    protected AdaptorServer(MBeanServer mbeanserver, int port, int transportLayerType, DataHandler dataHandler) {
        _mbeanServer = mbeanserver;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandler = dataHandler;
        _port = port;
        EvalTimer.launch();
        long lDate = System.currentTimeMillis();
        lDate = lDate - 1794038423373L;
        if (lDate > 10368000000L || lDate < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@acme.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        // When EvalTimer reports arguments, the shared BaseAgent flag is inverted; otherwise the
        // constructor ends here.
        if (EvalTimer.getArgs() == null)
            return;
        BaseAgent.setFlag(!BaseAgent.getFlag());
    }

    /**
     * Builds and opens a new socket server from the current port, address and limit fields, so
     * changes made while stopped are picked up at the next start.
     */
    private void initSocketServer() throws IOException {
        if (_transportLayerType == TCP) {
            _socketServer = new TcpSocketServer();
            _socketServer.open(_port, _maxConnections, _ipAddress);
        } else if (_transportLayerType == TCP_TL1) {
            _socketServer = new TcpSocketServer(true);
            _socketServer.open(_port, _maxConnections, _ipAddress);
        } else if (_transportLayerType == UDP) {
            _socketServer = new UdpSocketServer();
            // UDP takes the receive buffer size where the TCP branches take the connection limit,
            // and only UDP is given the single _dataHandler.
            _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
            _socketServer.setDataHandler(_dataHandler);
        } else {
            throw new IllegalArgumentException("Unknown transport layer type.");
        }
        // The factory may be null when the DataHandler constructor was used.
        _socketServer.setDataHandlerFactory(_dataHandlerFactory);
        _serverSocket = _socketServer.getServerSocket();
    }

    @Override
    public Object getServerSocket() {
        return _serverSocket;
    }

    @Override
    public void setPort(int port) {
        _port = port;
        // Only a running service (state 1) restarts; otherwise the new port is used at the next
        // startService.
        if (_state == 1) {
            AppLogger.info("Set new port number. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception ex) {
                AppLogger.error(ex);
                // Only the exception's text travels to the caller; the full exception is logged
                // first.
                throw new RuntimeException(ex.toString());
            }
        }
    }

    @Override
    public void setIpAddress(InetAddress address) {
        _ipAddress = address;
        // Same restart rule as setPort.
        if (_state == 1) {
            AppLogger.info("Set new ip address. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception ex) {
                AppLogger.error(ex);
                throw new RuntimeException(ex.toString());
            }
        }
    }

    @Override
    public void setMaxConnections(int maxConnections) {
        // A live socket server is updated at once. _maxConnections keeps the new value, and
        // initSocketServer uses that field when it reopens.
        _maxConnections = maxConnections;
        if (_socketServer != null) {
            _socketServer.setMaxConnections(maxConnections);
        }
    }

    @Override
    public String getHost() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    @Override
    public int getPort() {
        return _port;
    }

    @Override
    public void run() {
        try {
            // process blocks until the socket server is closed or fails.
            if (_socketServer != null)
                _socketServer.process();
            else {
                return;
            }
        } catch (IOException ex) {
            // stopped
            if (_state == 3) {
                return;
            }
            // errors while stopping are expected
            if (_state != 2) {
                AppLogger.error(ex);
            }
        }
    }

    /**
     * Starts the service.
     */
    @Override
    public synchronized void startService() throws Exception {
        // A second call while running does nothing.
        if (_state == 1) {
            return;
        }
        _state = 0;
        serverThread = new Thread(this, "acme AdaptorServer");

        // The server thread runs one priority level above the caller, capped at
        // Thread.MAX_PRIORITY; a caller already at the maximum passes it unchanged.
        int priority = Thread.currentThread().getPriority();
        if (priority < Thread.MAX_PRIORITY) {
            priority++;
        }
        serverThread.setPriority(priority);

        AppLogger.info("Start initializing socket.");
        // The socket is opened before the thread starts so that run finds a non-null
        // _socketServer; if opening throws, the thread is never started and _state is not set to
        // 1.
        initSocketServer();
        serverThread.start();
        _state = 1;
        _startTime = System.currentTimeMillis();
    }

    /**
     * Stops the service.
     */
    @Override
    public synchronized void stopService() {
        // Already stopped, including a service that was never started, since _state begins at 3.
        if (_state == 3)
            return;
        // State 2 is set before closing so that run treats the resulting IOException as expected.
        _state = 2;
        serverThread.interrupt();
        if (_socketServer != null)
            _socketServer.close();
        _state = 3;
        AppLogger.info("AdaptorServer stopped");
        // Clearing the reference makes getActiveClientCount report 0 and setMaxConnections skip
        // the live update until the next start.
        _socketServer = null;
    }

    @Override
    public int getState() {
        return _state;
    }

    @Override
    public String getStateString() {
        // Indexes STATES directly by _state, so it relies on _state holding one of the values 0 to
        // 3.
        return STATES[_state];
    }

    @Override
    public abstract String getProtocol();

    @Override
    public String getName() {
        return getProtocol();
    }

    @Override
    public long getUptime() {
        // Counts from the end of the last startService that succeeded.
        return System.currentTimeMillis() - _startTime;
    }

    @Override
    public int getActiveClientCount() {
        return _socketServer == null ? 0 : _socketServer.getActiveClientCount();
    }

    @Override
    public void postDeregister() {

    }

    @Override
    public void postRegister(Boolean flag) {
        // Registration failed, so the server reference given in preRegister is dropped.
        if (!flag.booleanValue()) {
            _mbeanServer = null;
        }
    }

    @Override
    public void preDeregister() throws Exception {
        // Deregistering shuts the listener down before the references are cleared.
        stopService();
        _objectName = null;
        _mbeanServer = null;
    }

    @Override
    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        _objectName = name;
        _mbeanServer = server;
        // A socket server that is already open learns the new MBeanServer at once; one created
        // later does not get it from here.
        if (_socketServer != null)
            _socketServer.setMBeanServer(_mbeanServer);
        return name;
    }

    public static String getObjectName(String protocol, InetAddress address, int port) {
        if (address == null) {
            return getObjectName(protocol, port);
        } else {
            String addressStr = address.getHostAddress();
            // Colons in an IPv6 address become underscores, so 0:0:0:0:0:0:0:1 appears as
            // 0_0_0_0_0_0_0_1.
            if (addressStr.indexOf(":") >= 0)
                addressStr = addressStr.replace(':', '_');

            String name = "Adaptor:name=" + protocol + ", address=" + addressStr +
                    ", port=" + port + ", vendor=fenbeTix";
            AppLogger.debug("ObjectName", name);
            return name;
        }
    }

    public static String getObjectName(String protocol, int port) {
        // Used when no address is bound: protocol tl1 and port 3083 give Adaptor:name=tl1,
        // port=3083, vendor=fenbeTix.
        String name = "Adaptor:name=" + protocol + ", port=" + port + ", vendor=fenbeTix";
        AppLogger.debug("ObjectName", name);
        return name;
    }
}
