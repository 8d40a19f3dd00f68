package com.fenbetix.protocol;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * <tt>Target</tt> is the base class for targets used by the session.
 * It holds a host and port address
 * which represents an address of a network device.
 */
public abstract class Target implements Serializable {

    /**
     * Host name or IP address. Session.open rejects a null host with an IOException.
     */
    protected String _host;
    /**
     * Not range-checked here; any int is accepted.
     */
    protected int _port;
    /**
     * The host resolved by subclasses that look it up; may stay null.
     */
    protected InetAddress _inetAddress;

    protected Target() {
    }


    /**
     * Gets the host on this Target
     *
     * @return the host
     */
    public String getHost() {
        return _host;
    }

    /**
     * Sets the host to this Target
     *
     * @param host a host name or IP address
     */
    public void setHost(String host) {
        _host = host;
    }

    /**
     * Gets the port number on this Target.
     *
     * @return the port
     */
    public int getPort() {
        return _port;
    }

    /**
     * Sets the port number to this Target
     *
     * @param port the new port number
     */
    public void setPort(int port) {
        _port = port;
    }

    /**
     * Returns the string representation of this Target
     *
     * @return the string representation
     */
    public String toString() {
        // For example, "Host=localhost, Port=161".
        return "Host=" + _host + ", Port=" + _port;
    }
}
