/*
 * Routes PDU sends through a NotificationSender: each send first calls ensureOpen on the owner,
 * then sends through SnmpSession, and for inform requests calls the owner's runCallback
 * afterwards.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

class VersionedSnmpSession extends SnmpSession
{
    final NotificationSender owner;

    VersionedSnmpSession(NotificationSender owner, EngineAddress address, int timeout,
                         InetAddress localAddr, int localPort) throws IOException
    {
        super(address, timeout, localAddr, localPort);
        this.owner = owner;
    }

    @Override
    protected void sendPdu(SnmpPdu requestPdu, boolean notRetransmit) throws IOException
    {
        // An exception from ensureOpen stops the send before it starts, and the callback then does
        // not run.
        owner.ensureOpen();
        super.sendPdu(requestPdu, notRetransmit);
        // the callback runs after an INFORM request (PDU type -90) has been sent
        if (requestPdu.getCommand() == -90)
        {
            owner.runCallback();
        }
    }
}
