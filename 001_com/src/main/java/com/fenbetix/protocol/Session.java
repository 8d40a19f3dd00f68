package com.fenbetix.protocol;

import com.fenbetix.core.jmx.State;
import com.fenbetix.core.udp.JavaVersion;
import com.fenbetix.core.udp.SocketConnection;
import com.fenbetix.core.udp.TransportLayer;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A <code>Session</code> is the common super class of sessions using the network.
 * Each session can be associated with
 * a {@link com.fenbetix.core.udp.TransportLayer TransportLayer} that actually
 * handles the network connection.
 * Session also holds a {@link com.fenbetix.protocol.Target Target}. It provides methods
 * like open() and close() to control the underlying network connection,
 * and getTimeout() and getRetries() to get the timeout settings for when waiting
 * for a remote system to respond to a request.
 *
 */
public abstract class Session extends MessageNotifier implements Serializable, State{
    
    /**
     * Constant indicating UDP as the transport layer.
     */
    public final static int UDP = 0;
    /**
     * Constant indicating TCP as the transport layer.
     */
    public final static int TCP = 1;

    /**
     * Default timeout in milliseconds for blocking read() operations.
     */
    public final static int DEFAULT_TIME_OUT = 60000;
    protected Target _target = null;
    protected TransportLayer _transportLayer = null;
    protected int _timeout = DEFAULT_TIME_OUT;
    /**
     * Counts attempts including the first, so it is retries + 1. The default of 3 means 2 retries.
     */
    protected int _tries = 3;
    /**
     * Indexes STATES. Here 3 is used when not open or closed, 0 while opening, and 1 once open.
     * ListenThread treats 3 as a deliberate close.
     */
    protected int _state = 3;

    /**
     * Created lazily by startThread(); null means no listener has been started.
     */
    protected ListenThread _thread = null;
    /**
     * Remembered so reopen() can bind to the same local endpoint. Being transient, they are not
     * serialized.
     */
    protected transient InetAddress _localAddr;
    protected transient int _localPort;

    protected Session() {

    }

    protected Session(int transportType) {
        // Throws IllegalArgumentException for any type other than UDP or TCP.
        _transportLayer = getTransportLayer(transportType);
    }

    protected Session(TransportLayer transportLayer) {
        _transportLayer = transportLayer;
    }


    protected Session(String host, int port, int transportType) throws IOException {
        this(host, port, transportType, null, 0);
    }

    protected Session(String host, int port, int transportType, InetAddress localAddr, int localPort) throws IOException {
        this(host, port, transportType, localAddr, localPort, 0);
    }

    /**
     * internal constructor
     *
     * @param host          the host of the target
     * @param port          the port number at which the target's agent is listening to
     * @param transportType the transport type, <tt>TCP</tt> or <tt>UDP</tt>
     * @param localAddr     local hostname/ip to bind to
     * @param localPort     local port to bind to
     * @param flags         flags passed to the transport layer when opening
     * @throws IOException it throws this exception if the connection can't be opened
     */
    protected Session(String host, int port, int transportType, InetAddress localAddr, int localPort, int flags) throws IOException {
        // The transport must be set before open(), which calls into it.
        _transportLayer = getTransportLayer(transportType);
        open(host, port, localAddr, localPort, flags);
    }

    /**
     * Constructs a Session with target.
     *
     * @param target        the target host
     * @param transportType Transport type, it can be <tt>TCP</tt> or <tt>UDP</tt>
     * @param localAddr     local hostname/ip to bind to
     * @param localPort     local port to bind to
     * @throws IOException it throws this exception if the connection can't be opened.
     */
    protected Session(Target target, int transportType, InetAddress localAddr, int localPort) throws IOException {
        // target must be non-null. It is stored only after the connection has opened.
        this(target.getHost(), target.getPort(), transportType, localAddr, localPort);
        _target = target;
    }

    protected void reopen(Target target) throws IOException {
        // Dropping out of state 1 bypasses open()'s early return, so the transport is really
        // opened again.
        _state = 0;
        open(target, _localAddr, _localPort);
        // Clearing the reference lets startThread() create a new listener for the reopened
        // connection.
        _thread = null;
    }

    protected void open(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        open(host, port, localAddr, localPort, 0);
    }

    /**
     * Internal open method. it is invoked by the constructor. Users should create a new session for a new
     * open connection
     *
     * @param host      An IP address or DNS name string that specifies the address at which the device that is associated with a transport layer instance can be found.
     * @param port      an integer that specifies the port number associated with the device.
     * @param localAddr local hostname/ip to bind to
     * @param localPort local port to bind to
     * @param flags     flags passed to the transport layer when opening
     * @throws IOException if can't open a connection to the target device.
     */
    protected void open(String host, int port, InetAddress localAddr, int localPort, int flags) throws IOException {
        // An already open session ignores further open calls, even for a different host or port.
        if (_state == 1) {
            return;
        }
        // Marked closed until the transport opens, so a failure below leaves the session closed.
        _state = 3;

        if (host == null) {
            AppLogger.error("host is null");
            throw new IOException("host is null");
        }

        // If this throws, the local address and port are not recorded and the state stays 3.
        _transportLayer.open(host, port, localAddr, localPort, flags);
        _localPort = localPort;
        _localAddr = localAddr;
        _state = 0;
        try {
            // Re-applies the stored timeout through setTimeout, which subclasses may override, so
            // it takes effect on the new connection. _timeout is -1 in between.
            int timeout = _timeout;
            _timeout = -1;
            setTimeout(timeout);
        } catch (SocketException ex) {
            // A timeout failure is only logged; the session still becomes open.
            AppLogger.error(ex);
        }
        _state = 1;
    }

    /**
     * Opens this session, creates a network connection with the specified transport layer,
     * and sets the target of this session.
     *
     * @param target    the target host
     * @param localAddr local hostname/ip to bind to
     * @param localPort local port to bind to
     * @throws IOException if can't connect to the target
     */
    protected void open(Target target, InetAddress localAddr, int localPort) throws IOException {
        // If the session was already open, open() returns early but _target is still replaced.
        open(target.getHost(), target.getPort(), localAddr, localPort, 0);
        _target = target;
    }

    /**
     * Sets the transport layer by the specified transport type. The transport
     * layer that been set to this session will be a newly instance.
     *
     * @param type the transport type, it can only be TCP/UDP
     */
    public void setTransportLayer(int type) {
        // Installs a new, unopened layer. The previous layer is not closed here.
        _transportLayer = getTransportLayer(type);
    }

    /**
     * Sets the transport layer. User can pass a self-implemented
     * transport layer here.
     *
     * @param layer the transport layer
     */
    public void setTransportLayer(TransportLayer layer) {
        _transportLayer = layer;
    }

    /**
     * Returns this session's underlying transport layer.
     *
     * @return Object Connection to a target device
     */
    public TransportLayer getTransportLayer() {
        return _transportLayer;
    }


    /**
     * Gets the timeout length in milliseconds for blocking read operations.
     *
     * @return the timeout length in milliseconds for blocking read() operations.
     */
    public int getTimeout() {
        return _timeout;
    }

    /**
     * Sets this sessions blocking read() timeout.
     *
     * @param timeout the timeout in milliseconds
     */
    public void setTimeout(int timeout) throws SocketException {
        // The base version only stores the value. The SocketException is declared for overriding
        // versions.
        this._timeout = timeout;
    }


    /**
     * Returns the retry count(the number of re-try times when timeout occurs).
     *
     * @return the retry count for the session
     */
    public int getRetries() {
        // _tries includes the first attempt. The default of 3 reports 2 retries.
        return _tries - 1;
    }

    /**
     * Sets the retry count. If you'd like to send the PDU only once, set retry count
     * to 0.
     *
     * @param tries an integer number that presents the number of re-try times
     */
    public void setRetries(int tries) {
        // For example, setRetries(0) gives _tries = 1, a single send.
        _tries = tries + 1;
    }

    /**
     * Closes this session, and closes the underlying network connection.
     */
    public void close() {
        // Set before closing the transport so ListenThread, seeing the resulting IOException, does
        // not report it to listeners.
        _state = 3;
        // Null when built with the no-arg constructor and no layer was ever set.
        if (_transportLayer == null)
            return;

        _transportLayer.close();
    }

    /**
     * Returns the target host of this session.
     *
     * @return the target object
     */
    public Target getTarget() {
        return _target;
    }

    public void setTarget(Target target) {
        this._target = target;
    }

    /**
     * Specify the "garbage collection" method of this object. It disconnect
     * the session and release any resources used.
     */
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the state of this session . You can call <tt>getStateString()</tt> to
     * get the text description of the state of this session.
     *
     * @return the state of the session
     */
    public int getState() {
        return _state;
    }

    /**
     * Returns the text description of the result of <tt>getState()</tt>. Use this method
     * with <tt>getState()</tt> for instrospection. 
     *
     *@return the text description of the underlying network connection state of this session
     */
    public String getStateString() {
        // Only the values 0, 1 and 3 are assigned by this class.
        return STATES[_state];
    }


    /**
     * Polled in a loop by ListenThread. Returning null or throwing ReceiveTimeoutException means
     * "try again"; any other IOException ends the listener.
     */
    protected abstract Object receiveObject() throws IOException;


    //type here is one of UDP and TCP
    protected TransportLayer getTransportLayer(int type) {
        if (type == UDP) {
            return new JavaVersion();
        } else if (type == TCP) {
            return new SocketConnection();
        } else {
            throw new IllegalArgumentException("Unknown transport layer");
        }
    }

    /**
     * Creates the thread in which the underlying connection used by this Session will be
     * listened for all asynchronous messages
     */
    public synchronized void startThread() {
        // Together with synchronized, this keeps at most one listener per session until reopen()
        // clears the field.
        if (_thread != null)
            return;
        AppLogger.debug("Start a thread to listen for async. responses");
        _thread = new ListenThread(this);
        _thread.start();
    }


}
