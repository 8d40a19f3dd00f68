/*
 * Sends notifications through an SnmpSession only while the owning agent's trapAllowed check
 * returns true; otherwise each send fails with an IOException and nothing is sent.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

class  NotificationSession extends SnmpSession
{
    final SimulatorAgent owner;

    NotificationSession(SimulatorAgent owner, String addr, int port, String writeCommunity, 
    					String contextEngineId, int version) 
        throws IOException
    {
        super(addr, port, writeCommunity, contextEngineId, version);
        this.owner = owner;
    }

    @Override
    protected void sendPdu( SnmpPdu requestPdu, boolean notRetransmit ) throws IOException
    {
        // The check runs on every send, so retransmissions are refused too once the owner
        // disallows traps.
        if (owner.trapAllowed.getAsBoolean())
        {
            super.sendPdu(requestPdu, notRetransmit);
        }
        else
        {
            throw new IOException("Notification unavailable");
        }
    }

}
