/*
 * Pairs an SnmpDataType message with a DatagramPacket; both fields are set by the constructor and
 * are package-visible.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramPacket;

class ReceivedPacket {
    SnmpDataType type;
    DatagramPacket packet;

    public ReceivedPacket(SnmpDataType type, DatagramPacket packet) {
        this.type = type;
        this.packet = packet;
    }
}
