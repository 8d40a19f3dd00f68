package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A DatagramSender that sends through the given socket, e.g. a reply from the socket the request
 * arrived on.
 */
class UdpSender implements DatagramSender
{
    final DatagramSocket socket;

    UdpSender(DatagramSocket socket)
    {
        this.socket = socket;
    }

    public void send(InetAddress address, int port, byte[] data, int length) throws IOException
    {
        // Only the first length bytes of data are sent. A length above data.length makes
        // DatagramPacket throw IllegalArgumentException.
        socket.send(new DatagramPacket(data, length, address, port));
    }
}
