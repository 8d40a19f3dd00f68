/*
 * Declares one operation: sending a length-bounded byte buffer to an address and port.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

public interface DatagramSender {
    void send(InetAddress address, int port, byte[] data, int length) throws IOException;
}
