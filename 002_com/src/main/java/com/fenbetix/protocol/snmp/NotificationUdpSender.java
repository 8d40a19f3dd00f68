package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends the agent's notifications through a socket while the agent may send them.
 */
class NotificationUdpSender extends UdpSender
{
    final BaseAgent agent;

    NotificationUdpSender(DatagramSocket socket, BaseAgent agent)
    {
        super(socket);
        this.agent = agent;
    }

    @Override
    public void send(InetAddress address, int port, byte[] data, int length) throws IOException
    {
        // Checked on every datagram, so sending stops as soon as the agent stops running. The
        // caller gets an IOException.
        if (!agent.trapAllowed.getAsBoolean())
            throw new IOException("Notification unavailable");
        super.send(address, port, data, length);
    }
}
