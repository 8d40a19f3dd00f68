package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.DataHandler;
import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.SocketServer;

/**
 * Hands each datagram that the agent's UDP server receives to a UdpPacketHandler, which answers
 * it. A paused or stopped agent drops requests.
 */
class SnmpDataHandler implements DataHandler
{
    final BaseAgent agent;

    SnmpDataHandler(BaseAgent agent)
    {
        this.agent = agent;
    }

    public void initialize()
    {
    }

    public int handleData(SocketServer server, Object socket, ReceivedMessage msg)
    {
        if (!agent.isRunning())
            return 0;
        // Set just before the handler runs so the request is answered with the agent's current
        // engine time.
        agent.config.engineTime = agent.getEngineTime();
        // Runs on the server's thread, and the result is 0 whether or not the request was
        // answered.
        new UdpPacketHandler(agent, server, socket, msg).run();
        return 0;
    }

    public int handleNewConnection(SocketServer server, Object socket)
    {
        return 0;
    }

    public void cleanup()
    {
    }

    public boolean shouldExit()
    {
        return false;
    }

    public DataHandler copy()
    {
        // Every copy shares the same agent.
        return new SnmpDataHandler(agent);
    }
}
