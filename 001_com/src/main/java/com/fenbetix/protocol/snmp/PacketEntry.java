/*
 * Pairs one SNMP data value with a datagram packet, each stored as given by the constructor.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramPacket;

class PacketEntry
{
    SnmpDataType value;
    DatagramPacket packet;

    public PacketEntry (SnmpDataType value, DatagramPacket packet)
    {
        this.value = value;
        this.packet = packet;
    }
}
