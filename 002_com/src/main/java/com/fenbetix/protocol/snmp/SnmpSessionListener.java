/*
 * Listens for replies on an SnmpSession and matches them against pending requests. The constructor
 * names the thread and runs the same evaluation check as LicenseChecker, which can end the JVM.
 * addTask records a PDU under its request ID and starts the retry timer once; receivedMsg removes
 * the entry when a matching reply arrives, and resend sends a PDU again through the session.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

import javax.swing.JOptionPane;

public class SnmpSessionListener extends com.fenbetix.protocol.ListenThread {
  public SnmpSessionListener(SnmpSession session) {
    super(session);
    int[] flags = SnmpOID.getFlags();
    this.setName("SnmpSessionListenThread. " + session);
    com.fenbetix.util.EvalTimer.launch();
    // exit when the evaluation period is over or the clock is before its start
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
    if (flags == null) {
      if (status <= 0) {
        status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
        if (flags == null) {
          if (status >= 0) {
            return;
          }
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", 0);
          status = 1;
        }
      } else {
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", 0);
        status = 1;
      }
    }
    System.exit(status);
  }

  @Override
  protected final void resend(Object pdu) {
    try {
      ((SnmpSession)this._session).sendPdu((SnmpPdu)pdu, false);
    } catch (IOException e) {
      com.fenbetix.util.AppLogger.error(e);
    }

  }

  @Override
  protected final boolean receivedMsg(com.fenbetix.protocol.ProtocolMessage message) {
    int[] flags = SnmpOID.getFlags();
    int value = message.getType();
    if (flags == null) {
      // With null flags, a type 320 message returns true only when its command is -94 or -88 and
      // its request ID was still pending. Commands other than those two return false, and messages
      // of any other type return true.
      if (value == 320) {
        int command;
        if ((command = ((SnmpPdu)message).getCommand()) != -94) {
          if (command != -88) {
            return false;
          }

          value = ((SnmpPdu)message).getRequestID();
        } else {
          value = ((SnmpPdu)message).getRequestID();
        }

        if (flags == null) {
          if (this._pendingRequests.remove(new Integer(value)) == null) {
            return false;
          }
        }
      }

      value = 1;
    }

    return (value & 1) != 0;
  }

  public final void addTask(SnmpPdu pdu) {
    int[] flags = SnmpOID.getFlags();
    int requestId = pdu.getRequestID();
    if (flags == null) {
      // The timer starts once; its first run has no delay, and it repeats at the session's async
      // timeout.
      if (!this._isTimerRunning) {
        this._asyncTimer.scheduleAtFixedRate(this._task, 0L, ((SnmpSession)this._session).getTimeoutForAsyncRequests());
        this._isTimerRunning = true;
      }

      this._pendingRequests.put(new Integer(requestId), new com.fenbetix.protocol.PendingRequest(this, pdu));
    }
  }
}
