package com.fenbetix.protocol.snmp;

import com.fenbetix.core.jmx.AdaptorServer;
import com.fenbetix.core.udp.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * Adaptor server for the AgentX protocol.
 */
class AgentXServer extends AdaptorServer
{
    /**
     * Constructs an AgentX adaptor server using given MBeanServer and DataHandlerFactory.
     * @param mbs MBeanServer to use.
     * @param bufSize size of data buffer.
     * @param dataHandlerFactory data handler factory.
     */
    public AgentXServer(MBeanServer mbs, int bufSize, DataHandlerFactory dataHandlerFactory)
    {
        // The third argument is passed as 1; its meaning is defined by AdaptorServer.
        super(mbs, bufSize, 1, dataHandlerFactory);
    }

    @Override
    public String getProtocol()
    {
        // Protocol name this adaptor reports to AdaptorServer.
        return "AGENTX";
    }

}
