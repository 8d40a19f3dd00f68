package com.fenbetix.core.jmx;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Management interface of an AdaptorServer: Port and IpAddress are set through the MBeanServer,
 * then startService is invoked.
 */
public interface AdaptorServerMBean extends State
{
    Object getServerSocket();

    void setPort(int port);

    int getPort();

    void setIpAddress(InetAddress address);

    void setMaxConnections(int maxConnections);

    String getHost() throws UnknownHostException;

    void startService() throws Exception;

    void stopService();

    /**
     * The code indexes State.STATES; getStateString gives the matching name, such as "running" for
     * 1.
     */
    int getState();

    String getStateString();

    String getProtocol();

    String getName();

    long getUptime();

    int getActiveClientCount();
}
