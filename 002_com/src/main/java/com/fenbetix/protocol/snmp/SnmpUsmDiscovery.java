/*
 * Checks a decoded SNMPv3 message against the expected agent engine ID and time window, and
 * returns 0 when it passes, 1 for an unknown engine ID or 2 for a time-window or authentication
 * problem. Each problem bumps a USM statistics counter whose varbind goes into a
 * ResponseCollector. When the result is non-zero, the collected varbinds are sent back as a report
 * PDU through PduSender, reusing the same sender, bind address and engine values the caller passed
 * in.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;

class SnmpUsmDiscovery
{
    public static int checkDiscovery(SnmpV3Message snmpMessage, byte[] agentEngineID, int lastDatagramArrivedTime,
                                     int localEngineBoots, DatagramSender sender,
                                     InetAddress bindIp, int bindPort,
                                     SnmpTrapSender2 sts,
                                     SnmpCounter32 unknownEngineIDs,
                                     SnmpCounter32 notInTimeWindows,
                                     SnmpCounter32 unknownUserNames)
    {
        if (snmpMessage == null)
        {
            return 0;
        }

        int error = 0;                    // 0 means nether a new engineID nor a not-in-time-window has been detected
        // 1 means a new engineID has been discovered
        // 2 means a not-in-time-window or another authentication error has occured
        byte[] msgEngineID = snmpMessage.getAuthoritiveEngineID();
        ResponseCollector rc = new ResponseCollector();
        int msgEngineTime = snmpMessage.getEngineTime();
        int msgEngineBoots = snmpMessage.getEngineBoots();
        // An empty or different engine ID is checked first, so a message from an unknown engine
        // never reaches the time-window test.
        if (msgEngineID.length == 0 || !CommonUtils.compareArray(msgEngineID, agentEngineID))
        {
            error = 1;
            // process this counter
            if (unknownEngineIDs == null)
                unknownEngineIDs = new SnmpCounter32();
            unknownEngineIDs.inc();
            rc.add(new SnmpVarBind(UsmStatsCounters.USM_STATS_UNKNOWN_ENGINE_IDS,
                                   unknownEngineIDs));
        }
        else if (snmpMessage.header.securityLevel > 0)
        {
            AppLogger.debug("boots:" + msgEngineBoots + "; time:" + msgEngineTime
                            + "; errorCode:" + snmpMessage.getErrorCode());
            // Boots and time both zero mean the message carries no engine clock, so the decoder's
            // error code picks which counter to report instead.
            if (msgEngineBoots == 0 && msgEngineTime == 0)
            {
                error = 2;
                int errorStatusCode = snmpMessage.getErrorCode();
                if (errorStatusCode == SnmpDecodingException.UNKNOWN_USER)
                {
                    // unknown user name: process this counter
                    if (unknownUserNames == null)
                        unknownUserNames = new SnmpCounter32();
                    unknownUserNames.inc();
                    rc.add(new SnmpVarBind(UsmStatsCounters.USM_STATS_UNKNOWN_USER_NAMES, unknownUserNames));
                }
                else if (errorStatusCode == SnmpDecodingException.AUTHENTICATION_FAILED)
                {
                    //or process wrong digest.
                    rc.add(new SnmpVarBind(UsmStatsCounters.USM_STATS_WRONG_DIGESTS, new SnmpCounter32()));
                }
                else
                {
                    rc.add(new SnmpVarBind(UsmStatsCounters.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
                }
            }
            // is time window moved ? (more than 150 seconds apart, or engine rebooted)
            else if (Math.abs((long) msgEngineTime - lastDatagramArrivedTime) > 150 || msgEngineBoots != localEngineBoots)
            {
                error = 2;
                //process this counter
                if (notInTimeWindows == null)
                    notInTimeWindows = new SnmpCounter32();
                notInTimeWindows.inc();
                rc.add(new SnmpVarBind(UsmStatsCounters.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
            }
        }
        // send a report
        if (error > 0)
        {
            int requestID = -1;
            SnmpDataType resp = snmpMessage.getResultPdu();
            // The request ID is taken from the result PDU when there is one, so the report can be
            // matched to that request; otherwise the message ID is used.
            if (resp != null && resp instanceof SnmpPdu)
                requestID = ((SnmpPdu) resp).getRequestID();
            else
                requestID = snmpMessage.getMsgID();
            // -88 is the report PDU type
            SnmpPdu pdu = new SnmpPdu(-88, rc.toArray(), requestID);
            try
            {
                PduSender.sendPdu(pdu, snmpMessage, sender,
                                  bindIp, bindPort, agentEngineID, lastDatagramArrivedTime, localEngineBoots, sts, false);
            }
            catch (IOException e)
            {
                // A send failure is only logged, and the error code is still returned to the
                // caller.
                AppLogger.error(e);
            }
        }
        return error;
    }
}
