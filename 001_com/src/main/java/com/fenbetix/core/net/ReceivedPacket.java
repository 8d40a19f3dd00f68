/*
 * Pairs a received datagram with the socket it arrived on; UdpSocketServer.process passes one per
 * packet to the data handler. The sender's address and port are copied out at construction because
 * the socket and packet fields are transient and are lost when the object is serialized.
 */
package com.fenbetix.core.net;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ReceivedPacket implements Serializable
{
    transient DatagramSocket serverSocket;
    InetAddress address;
    int port;
    transient DatagramPacket packet;

    public ReceivedPacket(DatagramSocket serverSocket, DatagramPacket packet)
    {
        this.serverSocket = serverSocket;

        address = packet.getAddress();
        port = packet.getPort();

        this.packet = packet;
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public DatagramPacket getPacket()
    {
        return packet;
    }

    public DatagramSocket getServerSocket()
    {
        return serverSocket;
    }


}
