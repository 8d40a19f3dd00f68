/*
 * Answers AgentX requests from a master agent by running them as SNMP operations on a local MIB
 * tree and writing back a response. handleAgentXRequest first has buildPdu rebuild the request as
 * an SNMP PDU for the agent session to check. It then sends set phases to validateSet, while Get,
 * GetNext and GetBulk read each search range through processGetVarBind or processVarBindPair,
 * which append typed results to one shared list. Ranges arrive as start/end OID pairs in a single
 * enumeration, so every reader takes two elements per range. The session's registered OIDs, copied
 * into a field on each request, decide which GetNext results are kept.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.GetNextPdu;
import com.fenbetix.protocol.snmp.oid.GetPdu;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.RelativeOid;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.TestSetPdu;
import com.fenbetix.protocol.snmp.oid.TypedVarBind;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ProcessingState;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class AgentXRequestHandler implements AgentXRequestHandler2 {
    /**
     * Tree that answers every get, get-next and set this handler issues.
     */
    final ProtocolBase mibTree;
    /**
     * Used here only to vet the rebuilt request PDU through checkPdu before any processing.
     */
    ProtocolBase agentSession;
    /**
     * Registered subtree OIDs of the current connection, replaced at the start of each request;
     * processVarBindPair keeps a GetNext result only if it lies under one of them.
     */
    Vector subtreeOids;

    public AgentXRequestHandler(ProtocolBase mibTree, ProtocolBase agentSession) {
        this.mibTree = mibTree;
        this.agentSession = agentSession;
    }

    @Override
    public void handleAgentXRequest(final AgentXSession connection, final OidHelper request) {
        subtreeOids = connection.registeredOids;
        int requestType = request.getType();
        final Vector varBindList = new Vector();
        int nonRepeaters = 0, maxRepetitions = 0;
        Enumeration varBinds = null;
        SnmpPdu pdu = new SnmpPdu();
        pdu.setVersion(1);
        // When the check rejects the request, handling ends with nothing written, so the master
        // agent gets no response for that packet. The PDU checked is a separate one built by
        // buildPdu, not pdu above.
        SnmpError error = buildPdu(request);

        if (error != SnmpError.NO_ERROR) {
            AppLogger.debug("packet rejected, stop processing this pdu.");
            return;
        }

        final ResponsePdu response = new ResponsePdu();

        try {
            // AgentX TestSet, CommitSet, UndoSet and CleanupSet
            if (requestType == OidHelper.TEST_SET_PDU || requestType == OidHelper.UNDO_SET_PDU || requestType == OidHelper.COMMIT_SET_PDU || requestType == OidHelper.CLEAN_UP_SET_PDU) {
                validateSet(response, requestType, request, pdu);
            } else {
                // AgentX Get, GetNext and GetBulk; SNMP commands GET, GETNEXT and GETBULK
                if (requestType == OidHelper.GET_PDU) {
                    pdu.setCommand(-96);
                    varBinds = ((GetPdu) request).elements();
                } else if (requestType == OidHelper.GET_NEXT_PDU) {
                    pdu.setCommand(-95);
                    varBinds = ((GetNextPdu) request).elements();
                } else if (requestType == OidHelper.GET_BULK_PDU) {
                    pdu.setCommand(-91);
                    varBinds = ((GetNextPdu) request).elements();
                    nonRepeaters = request.getNonRepeaters();
                    maxRepetitions = request.getMaxRepetitions();
                } else {
                    // Like a rejected check, an unknown type returns before any response is
                    // written.
                    AppLogger.info("Received Unknown AgentX PDU");
                    return;
                }

                if (requestType == OidHelper.GET_PDU) {
                    processGetPairs(varBinds, pdu, varBindList);
                } else if (requestType == OidHelper.GET_NEXT_PDU) {
                    // GetNext ranges go through processSetPairs, which walks each start/end pair
                    // with processVarBindPair.
                    processSetPairs(varBinds, pdu, varBindList);
                } else if (requestType == OidHelper.GET_BULK_PDU) {
                    processGetBulkRepetitions(varBinds, pdu, varBindList, nonRepeaters, maxRepetitions);
                }
            }
        } catch (Throwable ex) {
            // Varbinds added before the throw stay in the list and are still sent alongside the
            // processingError status.
            AppLogger.error(ex);
            // AgentX processingError
            response.setError(SnmpErrorConstants.PROCESSING_ERROR);
        }

        // Transaction and packet IDs are copied so the master can match this response to its
        // request.
        response.setTransactionID(request.getTransactionID());
        response.setPacketID(request.getPacketID());
        response.setVarBindList(varBindList);

        try {
            connection.write(response);
        } catch (IOException ex) {
            AppLogger.error(ex);
            // A failed write closes the session rather than retrying.
            connection.closeSession(false);
        }
    }

    /**
     * Rebuilds the request as an SNMP PDU with the matching command and returns the agent
     * session's verdict on it. Only the start OID of each range becomes a varbind. TestSet copies
     * its typed varbinds as they are, and other set phases yield a PDU with no varbinds.
     */
    private SnmpError buildPdu(OidHelper request) {
        SnmpPdu pdu = new SnmpPdu();
        Enumeration varBinds = null;
        int requestType = request.getType();

        if (requestType == OidHelper.GET_PDU) {
            pdu.setCommand(-96);
            varBinds = ((GetPdu) request).elements();
        } else if (requestType == OidHelper.GET_NEXT_PDU) {
            pdu.setCommand(-95);
            varBinds = ((GetNextPdu) request).elements();
        } else if (requestType == OidHelper.GET_BULK_PDU) {
            pdu.setCommand(-91);
            varBinds = ((GetNextPdu) request).elements();
            pdu.setNonRepeaters(request.getNonRepeaters());
            pdu.setMaxRepetitions(request.getMaxRepetitions());
        } else if (requestType == OidHelper.TEST_SET_PDU) {
            pdu.setCommand(-93);
            Vector vbs = ((TestSetPdu) request).getVarBindList();

            for (int i = 0; i < vbs.size(); i++) {
                pdu.addVarBind((TypedVarBind) vbs.get(i));
            }
        }

        while (varBinds != null && varBinds.hasMoreElements()) {
            RelativeOid oid = (RelativeOid) varBinds.nextElement();
            // the end of the search range is not needed here
            varBinds.nextElement();
            SnmpOID completedOid = new SnmpOID(oid.getValue());
            SnmpVarBind vb = new SnmpVarBind(completedOid);
            pdu.addVarBind(vb);
        }

        return agentSession.checkPdu(pdu, null);
    }

    /**
     * Handles Get: each range's start OID is fetched exactly, and the end OID is read only to keep
     * the enumeration aligned with the pair layout.
     */
    private void processGetPairs(Enumeration varBinds, SnmpPdu pdu, Vector varBindList) {
        while (varBinds.hasMoreElements()) {
            RelativeOid oid = (RelativeOid) varBinds.nextElement();
            // the end of a get range is not used
            RelativeOid endOid = (RelativeOid) varBinds.nextElement();
            processGetVarBind(oid, pdu, varBindList);
        }
    }

    private void processSetPairs(Enumeration varBinds, SnmpPdu pdu, Vector varBindList) {
        while (varBinds.hasMoreElements()) {
            RelativeOid startOid = (RelativeOid) varBinds.nextElement();
            RelativeOid endOid = (RelativeOid) varBinds.nextElement();
            processVarBindPair(startOid, endOid, pdu, varBindList);
        }
    }

    /**
     * Handles GetBulk. The first nonRepeaters ranges get one GetNext each, and the rest are
     * repeated up to maxRepetitions times, round by round. Example: ranges A, B, C with
     * nonRepeaters 1 and maxRepetitions 3 give A once, then B, C, B, C, B, C, which is at most
     * seven varbinds, fewer once a range reaches its end.
     */
    private void processGetBulkRepetitions(Enumeration varBinds, SnmpPdu pdu, Vector varBindList, int nonRepeaters, int maxRepetitions) {
        int count = 0;

        while (varBinds.hasMoreElements() && count < nonRepeaters) {
            RelativeOid startOid = (RelativeOid) varBinds.nextElement();
            RelativeOid endOid = (RelativeOid) varBinds.nextElement();
            processVarBindPair(startOid, endOid, pdu, varBindList);
            count++;
        }

        // collect the remaining (repeating) search ranges
        Vector startVector = new Vector();
        Vector endVector = new Vector();

        while (varBinds.hasMoreElements()) {
            startVector.add(varBinds.nextElement());
            endVector.add(varBinds.nextElement());
        }

        // Marks ranges whose last call appended endOfMibView; later passes skip them so each range
        // ends with exactly one such entry.
        boolean[] isEndReached = new boolean[startVector.size()];

        // Each pass starts a range from the OID returned for it on the previous pass, so
        // repetitions walk onward through the tree.
        for (int i = 0; i < maxRepetitions; i++) {
            for (int k = 0; k < startVector.size(); k++) {
                if (isEndReached[k]) {
                    continue;
                }

                RelativeOid oid = (RelativeOid) startVector.get(k);
                RelativeOid endOid = (RelativeOid) endVector.get(k);
                boolean isOutOfRange = !processVarBindPair(oid, endOid, pdu, varBindList);

                if (isOutOfRange) {
                    isEndReached[k] = true;
                } else {
                    // The successful call has just appended its result, so the last element holds
                    // the OID to continue from.
                    TypedVarBind last = (TypedVarBind) varBindList.lastElement();
                    startVector.set(k, new RelativeOid(last.getName()));
                }
            }
        }
    }

    /**
     * Does an exact get of one OID and appends either its value under the requested name or an
     * exception value. It returns true only when a value was found, and a nonzero count from
     * processRequest means the get failed.
     */
    private boolean processGetVarBind(RelativeOid lowerBound, SnmpPdu pdu, Vector varBindList) {
        SnmpOID completedOid = new SnmpOID(lowerBound.getValue());
        SnmpVarBind vb = new SnmpVarBind(completedOid);
        pdu.addVarBind(vb);

        ProcessingState requestInfo = new ProcessingState();

        // do get
        SnmpError snmpError = new SnmpError();
        VarBindCollector responseHandler = new VarBindCollector();
        int count = mibTree.processRequest(0, requestInfo, -96, 1, pdu, null, vb, responseHandler, snmpError);

        if (count > 0) {
            TypedVarBind var = null;

            // AgentX exception values: 128 noSuchObject, 129 noSuchInstance
            if (completedOid.endsWith(".0")) {
                var = new TypedVarBind(lowerBound, 128);
            } else {
                var = new TypedVarBind(lowerBound, 129);
            }

            varBindList.add(var);
            return false;
        } else {
            // On success, the collector's first entry supplies the value.
            TypedVarBind var = new TypedVarBind(lowerBound, responseHandler.get(0).getValue());
            varBindList.add(var);
        }

        return true;
    }

    /**
     * Finds the first OID after startOid, or startOid itself when it is marked included and holds
     * a real value, that lies under a registered subtree and before nullOid, the range end. It
     * appends that OID with its value and returns true, or else appends endOfMibView (130) under
     * startOid and returns false. Each call adds one more varbind to pdu.
     */
    private boolean processVarBindPair(RelativeOid startOid, RelativeOid nullOid, SnmpPdu pdu, Vector varBindList) {
        ProcessingState requestInfo = new ProcessingState();
        SnmpOID completedOid = new SnmpOID(startOid.getValue());
        SnmpVarBind vb = new SnmpVarBind(completedOid);
        pdu.addVarBind(vb);

        // do get
        SnmpError snmpError = new SnmpError();
        VarBindCollector responseHandler = new VarBindCollector();
        // count stays nonzero unless an inclusive get succeeds, and a nonzero count sends control
        // into the GetNext loop below.
        int count = 1;
        if (startOid.isIncluded()) {
            count = mibTree.processRequest(0, requestInfo, -96, 1, pdu, null, vb, responseHandler, snmpError);
            int size = responseHandler.size();
            if (size > 0) {
                completedOid = vb.getName();
                int type = responseHandler.get(0).getValue().getType();
                // noSuchInstance or noSuchObject: fall back to get_next
                if (type == 129 || type == 128) {
                    count = 1;
                }
            } else {
                count = 1;
            }
        }

        if (count > 0) {
            boolean validOid = true;
            // Repeats GetNext from the last name until the tree reports failure, the name stops
            // advancing, or the result lies under a registered subtree; names outside every
            // subtree are stepped past. With no registered subtrees no name qualifies, so only the
            // other two exits end the loop.
            while (true) {
                // try get_next
                responseHandler.clear();
                // Saved before the call so it can be compared with the name vb holds afterwards;
                // equal names mean the walk made no progress.
                SnmpOID oldOid = new SnmpOID(vb.getName());
                count = mibTree.processRequest(0, requestInfo, -95, 1, pdu, null, vb, responseHandler, snmpError);

                if (count != 0) {
                    break;
                } else {
                    completedOid = vb.getName();

                    if (oldOid.equals(completedOid)) {
                        // AgentX endOfMibView
                        varBindList.add(new TypedVarBind(startOid, 130));
                        return false;
                    }

                    validOid = false;
                    for (int i = 0; i < subtreeOids.size(); i++) {
                        SnmpOID subtreeOid = (SnmpOID) subtreeOids.get(i);
                        if (completedOid.startsWith(subtreeOid)) {
                            validOid = true;
                            break;
                        }
                    }
                    if (validOid) {
                        break;
                    }
                }
            }
        }

        if (count == 0) {
            RelativeOid newOid = new RelativeOid(completedOid);
            TypedVarBind var = null;
            // An empty end OID means the range has no upper bound; otherwise the found OID must
            // compare strictly below the end.
            if (nullOid.getLength() == 0 || nullOid.compareTo(newOid) > 0) {
                var = new TypedVarBind(newOid, responseHandler.get(0).getValue());
                varBindList.add(var);
            } else {
                TypedVarBind var2 = new TypedVarBind(startOid, 130);
                varBindList.add(var2);
                return false;
            }
        } else {
            // The GetNext loop ended on a failed call, so no value is reported after startOid.
            TypedVarBind var = new TypedVarBind(startOid, 130);
            varBindList.add(var);
            return false;
        }

        return true;

    }

    /**
     * Only TestSet is run against the tree, through processSet with the request's typed varbinds.
     * CommitSet, UndoSet and CleanupSet are answered with no error and no varbinds. A positive
     * result copies the error status and index into the response.
     */
    private void validateSet(ResponsePdu response, int requestType, OidHelper request, SnmpPdu pdu) {
        // only TestSet needs work here
        if (requestType == OidHelper.TEST_SET_PDU) {
            SnmpError snmpError = new SnmpError();
            Vector vbs = ((TestSetPdu) request).getVarBindList();
            SnmpVarBind[] vBindArray = new SnmpVarBind[vbs.size()];
            for (int i = 0; i < vbs.size(); i++) {
                vBindArray[i] = (TypedVarBind) vbs.get(i);
            }

            VarBindCollector responseHandler = new VarBindCollector();
            int error = mibTree.processSet(pdu, null, vBindArray, responseHandler, snmpError);
            if (error > 0) {
                response.setError(snmpError.errorStatus);
                response.setIndex(snmpError.errorIndex);
            }
        }
    }
}
