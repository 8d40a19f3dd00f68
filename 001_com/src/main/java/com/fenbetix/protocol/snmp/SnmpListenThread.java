/*
 * Tracks pending asynchronous requests of one SNMP session: addTask stores each PDU under its
 * request ID and starts the periodic timer on first use, receivedMsg removes the entry when a
 * matching response or report arrives, and resend sends a PDU again, only logging I/O failures.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ListenThread;
import com.fenbetix.protocol.PendingRequest;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.util.AppLogger;

import java.io.IOException;

/**
 * SnmpListenThread tracks pending asynchronous requests of an SNMP session.
 */
public class SnmpListenThread extends ListenThread
{
    /**
     * Constructs a SnmpListenThread with reference to a session.
     * @param session  current session of this listen thread.
     */
    public SnmpListenThread(SnmpSession session)
    {
        super(session);
        setName("SnmpSessionListenThread. " + session);
    }

    protected final void resend(Object msg)
    {
        try
        {
            ((SnmpSession)_session).sendPdu((SnmpPdu)msg, false);
        }
        catch(IOException exception)
        {
            AppLogger.error(exception);
        }
    }

    protected final boolean receivedMsg(ProtocolMessage msg)
    {
        // Messages of other types are accepted as they are; an SNMP PDU counts only if it is a
        // response or report whose request ID was still pending.
        if(msg.getType() == 320)   // SNMP PDU
        {
            int sn = ((SnmpPdu)msg).getCommand();
            if (sn != -94 && sn != -88)   // neither response nor report
                return false;
            sn = ((SnmpPdu)msg).getRequestID();
            if (_pendingRequests.remove(new Integer(sn)) == null)
                return false;
        }
        return true;
    }

    public final void addTask(SnmpPdu newTask)
    {
        int requestID = newTask.getRequestID();
        // The timer is scheduled only once, with no initial delay, at the session's async timeout
        // period.
        if (!_isTimerRunning)
        {
            _asyncTimer.scheduleAtFixedRate(_task, 0, ((SnmpSession)_session).getTimeoutForAsyncRequests());
            _isTimerRunning = true;
        }
        _pendingRequests.put(new Integer(requestID), new PendingRequest(this, newTask));
    }
}
