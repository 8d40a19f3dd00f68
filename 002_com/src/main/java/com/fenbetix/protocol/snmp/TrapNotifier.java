/*
 * Sends one notification to every enabled trap destination in the agent's configuration and
 * reports each outcome to the caller's errorHandler as a key/value pair. Per sink, the data is
 * copied, turned into a v2-style trap, and, for v3 sinks, checked against VACM filtering. INFORM
 * sinks are sent through the agent's inform session and stop there. Other sinks get a new UDP
 * socket bound to the given local host and port, and the trap is sent as v1, community-based v2 or
 * USM-encoded v3. A failure on one sink is caught and reported, and the loop moves on to the next.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BiConsumer;

final class TrapNotifier {

    static void sendTrapToSinks(BaseAgent agent, SnmpDataType snmpData, String hostToUse, int port,
                                BiConsumer<String, String> errorHandler) {
        AgentConfig myAgentConfig = agent.getConfig();
        TrapDestination[] trapSinks = myAgentConfig.getTrapSinks();
        for (TrapDestination trapSink : trapSinks) {
            if (!trapSink.isEnabled()) {
                continue;
            }
            try {
                // Each sink calls copy() before command, context name or context engine ID are
                // set, so settings made for one sink are applied to that sink's copy.
                SnmpDataType snmpDataCopy = snmpData.copy();
                SnmpTrap snmpTrap;
                // Any data that is not an SnmpTrap is cast to SnmpV1Trap, so any other type throws
                // here and is reported as trapFailed.
                if (snmpDataCopy instanceof SnmpTrap) {
                    snmpTrap = (SnmpTrap) snmpDataCopy;
                } else {
                    snmpTrap = (((SnmpV1Trap) snmpDataCopy).toV2Trap());
                }
                boolean isSnmpV3 = trapSink instanceof SnmpV3Target;
                if (isSnmpV3) {
                    SnmpV3Target v3params = (SnmpV3Target) trapSink;
                    VacmAccessEntry group = myAgentConfig.findGroup(v3params.getUserName());
                    // The filter check reads the notification OID from varbind index 1; a missing
                    // varbind or a value that is not an SnmpOID throws and ends in trapFailed.
                    SnmpVarBind v = snmpTrap.getVarBind(1);
                    SnmpOID trapOID = (SnmpOID) v.getValue();
                    if (myAgentConfig.isNotificationFiltered(group, v3params, trapOID)) {
                        errorHandler.accept("trapFiltered", "VACM");
                        continue;
                    }
                }

                boolean isInform = trapSink.isInform();

                // For INFORM sinks, only a response PDU with error status 0 counts as success and
                // skips the UDP path. A null session, a null reply, another PDU type or a non-zero
                // error status throws and is reported as trapFailed.
                if (isInform) {
                    SnmpSession informSession = agent.getInformSession(trapSink);
                    if (informSession != null) {
                        SnmpPdu response;
                        // -90 is the INFORM request PDU tag
                        snmpTrap.setCommand(-90);
                        if (isSnmpV3) {
                            snmpTrap.setContextName(((SnmpV3Target) trapSink).getContextName());
                        }
                        response = informSession.send(snmpTrap);
                        if (response != null) {
                            int returnCommand = response.getCommand();
                            // -94 is the response PDU tag; it must also carry no error status
                            if (returnCommand == -94 && response.getErrorStatus() == 0) {
                                errorHandler.accept("informAcknowledged", "OK");
                                continue;
                            } else {
                                throw new IllegalStateException("INFORM failed");
                            }
                        } else {
                            throw new IllegalStateException("INFORM failed");
                        }
                    } else {
                        throw new IllegalStateException("INFORM session unavailable");
                    }
                }

                // The local bind address comes from hostToUse, else from the agent configuration.
                // If both are null, addr stays null and the socket binds to the wildcard address.
                String snmpHostIP = hostToUse;
                if (snmpHostIP == null) {
                    // The ip is not specified as a parameter.
                    snmpHostIP = myAgentConfig.getIpAddress();
                }

                InetAddress addr = snmpHostIP == null ? null : InetAddress.getByName(snmpHostIP);

                // a non-positive port lets the system pick a free one
                try (DatagramSocket sender = new DatagramSocket(Math.max(0, port), addr)) {
                    // A version 1 sink needs a v1 trap, so a v2 trap is converted back, while
                    // original v1 data is sent as it came.
                    if (trapSink.getVersion() == 1) {
                        SnmpV1Trap snmpV1Trap;
                        if (!(snmpDataCopy instanceof SnmpV1Trap)) {
                            snmpV1Trap = snmpTrap.toV1Trap();
                        } else {
                            snmpV1Trap = (SnmpV1Trap) snmpDataCopy;
                        }
                        SnmpTrapSender.sendTrapSecure(snmpV1Trap, trapSink.getHostName(), trapSink.getPort(),
                                trapSink.getCommunity(), createTrapTransport(agent, sender));
                    } else {
                        if (trapSink instanceof SnmpV3Target) {
                            // Have to send by ourselves.
                            SnmpV3Target v3params = (SnmpV3Target) trapSink;
                            String username = v3params.getUserName();
                            String authDigestName = v3params.getAuthAlgorithm();
                            String authPassword = v3params.getAuthPassword();
                            int priv = v3params.getPriv();
                            String privPassword = v3params.getPrivPassword();
                            UsmUser user = new UsmUser(username, authDigestName, authPassword, priv,
                                    privPassword, myAgentConfig.getEngineID(), true);

                            snmpTrap.setContextEngineID(myAgentConfig.getEngineID());
                            snmpTrap.setContextName(v3params.getContextName());
                            SnmpEngine engine = new SnmpEngine(myAgentConfig.getEngineID());
                            engine.setEngineBoots(myAgentConfig.getEngineBoots());
                            engine.setEngineTime(agent.getEngineTime());
                            SnmpV3Message message = new SnmpV3Message(snmpTrap);
                            // The encoder returns the encoded length, and only that many bytes of
                            // getResult() are passed to the transport.
                            int msgLength = message.encodeWithEngine(engine, agent.securityInfo, user);
                            createTrapTransport(agent, sender).send(InetAddress.getByName(trapSink.getHostName()),
                                    trapSink.getPort(), message.getResult(), msgLength);
                        } else {
                            SnmpTrapSender.sendTrapSecure(trapSink.getHostName(), trapSink.getPort(), snmpTrap, false,
                                    trapSink.getCommunity(), createTrapTransport(agent, sender));
                        }
                    }
                    // Reported once the send call returns; the try-with-resources block then
                    // closes the socket.
                    errorHandler.accept("trapTransmitted", "OK");
                }


            } catch (Exception e) {
                // Also catches host lookup and socket bind failures, so every sink ends with
                // exactly one reported outcome or is skipped as disabled.
                errorHandler.accept("trapFailed", "NOTIFICATION_FAILED");
            }
        }

    }

    /**
     * Each call wraps the same open socket together with the agent, so the transport is valid only
     * while the enclosing try-with-resources block is running.
     */
    private static DatagramSender createTrapTransport(BaseAgent agent, DatagramSocket sender) {
        return new NotificationUdpSender(sender, agent);
    }
}
