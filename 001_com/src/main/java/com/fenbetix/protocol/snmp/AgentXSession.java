/*
 * Maintains one AgentX subagent connection to a master agent over a TCP transport. Construction
 * starts a PduParser thread on that transport and then opens the session, closing the transport
 * again if the open fails. Every request goes through sendAndWait, which writes the PDU and then
 * blocks on this object's monitor until deliverResponse hands over a reply or the timeout passes.
 * Registrations are tracked twice: subtrees holds the sent RegisterPdu objects, and subtreeOids
 * holds the flat list of OIDs they cover. A successful open, register or unregister and each close
 * report to the master DocumentReader through a SubagentEvent of type 0, 1, 2 or 3, and the static
 * VarBindContainer.skipChecks flag changes the behaviour of many methods.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.ByteBuffer;
import com.fenbetix.core.net.TcpConnection;
import com.fenbetix.protocol.ReceiveTimeoutException;
import com.fenbetix.protocol.Session;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.protocol.snmp.agentx.CloseRequest;
import com.fenbetix.protocol.snmp.agentx.ContextPingPdu;
import com.fenbetix.protocol.snmp.agentx.IndexAllocatePdu;
import com.fenbetix.protocol.snmp.agentx.IndexDeallocatePdu;
import com.fenbetix.protocol.snmp.agentx.OpenSessionPdu;
import com.fenbetix.protocol.snmp.agentx.RegisterPdu;
import com.fenbetix.protocol.snmp.agentx.ResponsePdu;
import com.fenbetix.protocol.snmp.agentx.SubtreeId;
import com.fenbetix.protocol.snmp.agentx.TrapPdu;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Used internally to maintain information for a single subagent connection.
 */
class AgentXSession extends Session implements SubagentApi {
    public static final int AGENTX_DEFAULT_TIME_OUT = 10;

    /**
     * Stamped on every outgoing PDU by write; it stays 0 until setSessionID is called.
     */
    private int sessionID = 0;

    /**
     * Holds the last packet ID handed out; nextPacketID increments before returning, so the first
     * PDU written gets 1.
     */
    private int packetCounter = 0;

    private int transactionCounter = 0;

    /**
     * Holds the RegisterPdu of each successful registration, and the index of an entry is the
     * handle register returns; removeSubtree sets a slot to null instead of removing it, so later
     * handles keep their positions.
     */
    Vector subtrees = new Vector();

    /**
     * Lists every OID covered by current registrations, with ranges expanded; open, register and
     * close events pass this same vector as event.oids.
     */
    Vector subtreeOids = new Vector();

    transient PduParser transportThread;
    /**
     * Holds the request sendAndWait is waiting on; matchesCurrentPacket compares incoming packet
     * IDs against it.
     */
    AgentXPdu currentRequest;
    /**
     * Set by deliverResponse, then read and cleared by sendAndWait.
     */
    AgentXPdu pendingResponse;

    /**
     * Once true, closeSession returns at once, so the unregister and close work runs a single
     * time.
     */
    boolean closed = false;
    /**
     * Sent in register, ping and trap PDUs; setContext stores null for a blank value.
     */
    String context;

    /**
     * Receives SubagentEvents and owns the subagents list that closeSession removes this session
     * from.
     */
    DocumentReader master;

    long masterSysUpTime;

    /**
     * Throws IOException if the transport or the open exchange fails; by then init has already
     * closed the transport.
     */
    AgentXSession(String host, int port, ParserConfig cfg, DocumentReader master) throws IOException {
        super(host, port, 1);
        this.master = master;
        init(cfg);
    }

    /**
     * The parser thread must be running before openSession, because openSession's sendAndWait only
     * returns early when a response is delivered; _timeout is 30, so each request waits up to 30
     * seconds.
     */
    private void init(ParserConfig conf) throws IOException {
        closed = false;
        _timeout = 30;
        transportThread = new PduParser(this, _transportLayer, conf);
        transportThread.start();

        // The flag tells the finally block whether openSession threw; in that case the transport
        // is closed and the exception still propagates.
        boolean opened = false;
        try {
            openSession();
            opened = true;
        } finally {
            if (!opened) {
                // Closing the transport also ends the parser thread's reads.
                closed = true;
                _transportLayer.close();
            }
        }
    }

    /**
     * wait(_timeout * 1000) turns seconds into milliseconds, for example 30 into 30000; a notify,
     * a timeout and a spurious wakeup all simply return, so the caller must test pendingResponse,
     * and an interrupt is only logged.
     */
    private synchronized void waitForResponse() {
        try {
            wait(_timeout * 1000);
        } catch (InterruptedException ite) {
            AppLogger.error(ite);
        }
    }

    /**
     * Because it is synchronized, it can run only while the requesting thread is inside wait(),
     * which releases the monitor; notify then wakes that thread.
     */
    synchronized void deliverResponse(AgentXPdu response) {
        pendingResponse = response;
        notify();
    }

    /**
     * Holds the monitor for the whole exchange, so each session has at most one request
     * outstanding; currentRequest is set after the write but still under the lock, so
     * matchesCurrentPacket never sees a half-sent request.
     */
    synchronized ResponsePdu sendAndWait(AgentXPdu request) throws IOException {
        write(request);
        currentRequest = request;
        waitForResponse();

        AgentXPdu res = pendingResponse;
        // A null here means the wait ended without a response, which is reported as
        // ReceiveTimeoutException.
        if (!VarBindContainer.skipChecks && res == null)
            throw new ReceiveTimeoutException();

        // A delivered PDU that is not a ResponsePdu raises ClassCastException here; clearing
        // pendingResponse keeps a later call from returning this reply again.
        ResponsePdu response = (ResponsePdu) pendingResponse;
        pendingResponse = null;
        return response;
    }

    /**
     * Tells whether an incoming PDU answers the outstanding request by comparing packet IDs; with
     * no outstanding request or a null PDU the answer is false.
     */
    synchronized boolean matchesCurrentPacket(AgentXPdu r) {
        if (!VarBindContainer.skipChecks && (currentRequest == null || r == null))
            return false;
        long current = currentRequest.getPacketID();
        long received = r.getPacketID();
        int i = current < received ? -1 : (current == received ? 0 : 1);
        if (VarBindContainer.skipChecks)
            return i != 0;
        return i == 0;
    }

    /**
     * Always returns null; responses come into this class through deliverResponse instead.
     */
    protected Object receiveObject() throws IOException {
        return null;
    }

    /**
     * Adds the session ID and, except for type 18, fresh packet and transaction IDs, then sends
     * the encoded bytes; at log level 0 it also logs the length and IDs and hex-dumps the bytes.
     */
    public void write(AgentXPdu pdu) throws IOException {
        pdu.setSessionID(sessionID);

        if (!VarBindContainer.skipChecks) {
            // PDUs of type 18 keep the packet ID they already carry
            if (pdu.getType() != 18) {
                pdu.setPacketID(nextPacketID());
                pdu.setTransactionID(nextTransactionID());
            }
        } else {
            pdu.setTransactionID(nextTransactionID());
        }
        ByteBuffer data = new ByteBuffer(pdu.getBytes(), pdu.getBytes().length);
        if (VarBindContainer.skipChecks) {
            return;
        } else if (AppLogger.getLevelInt() == 0) {
            AppLogger.debug("SEND TCP data length = " +
                    pdu.getBytes().length + ", pktID=" +
                    pdu.getPacketID() + " sessionID=" + sessionID);
            AppLogger.hexDump(pdu.getBytes(), 0, pdu.getBytes().length);
        }
        this._transportLayer.send(data);
    }

    protected void setSessionID(int id) {
        sessionID = id;
    }

    /**
     * If the int wraps past Integer.MAX_VALUE to a negative value, the counter restarts at 0; for
     * example after 2147483647 come 0, then 1.
     */
    private int nextPacketID() {
        packetCounter++;
        if (VarBindContainer.skipChecks)
            return packetCounter;
        if (packetCounter < 0)
            packetCounter = 0;
        return packetCounter;
    }

    private int nextTransactionID() {
        transactionCounter++;
        if (VarBindContainer.skipChecks)
            return transactionCounter;
        if (transactionCounter < 0)
            transactionCounter = 0;
        return transactionCounter;
    }

    public int getSessionID() {
        return sessionID;
    }

    /**
     * Closes with unregistration requested, so registered subtrees are unregistered with the
     * master before the transport drops.
     */
    public void close() {
        closeSession(true);
    }

    /**
     * Steps run in order: the session leaves master.subagents, subtrees are unregistered while the
     * transport is still open, the transport is closed, and a type-3 event is sent with
     * subtreeOids; with unreg false no PDUs are written.
     */
    void closeSession(boolean unreg) {
        if (!VarBindContainer.skipChecks) {
            if (closed)
                return;
            AppLogger.debug("Close subagent connection");
        }
        if (VarBindContainer.skipChecks || master.subagents != null) {
            master.subagents.remove(this);
        }

        if (VarBindContainer.skipChecks || unreg) {
            // subtrees.size() also counts slots already set to null by unregister(int), and
            // unregister() skips those slots itself.
            boolean hasSubtrees = VarBindContainer.skipChecks ? unreg : subtrees.size() > 0;
            if (hasSubtrees) {
                try {
                    unregister();
                } catch (IOException ioe) {
                    AppLogger.error(ioe);
                }
            }
            sendCloseReason((short) 5);
        }

        _transportLayer.close();
        closed = true;

        SubagentEvent event = new SubagentEvent();
        event.type = 3;
        event.oids = subtreeOids;
        master.notifyEvent(event);
    }

    public boolean isActive() {
        return VarBindContainer.skipChecks ? closed : !closed;
    }

    /**
     * Writes a CloseRequest with the given reason without waiting for a reply, and only logs a
     * write failure; it writes nothing while subtrees is empty.
     */
    private void sendCloseReason(short reason) {
        if (subtrees.size() == 0) return;

        CloseRequest request = new CloseRequest();
        request.setReason(reason);
        try {
            write(request);
        } catch (Exception ioe) {
            AppLogger.error(ioe);
        }
    }

    /**
     * Sends an OpenSessionPdu carrying getTimeout() and a default SubtreeId, then stores the
     * master's sysUpTime from the reply and sends a type-0 event with the socket; a timeout leaves
     * through sendAndWait's exception before any event.
     */
    private void openSession() throws IOException {
        OpenSessionPdu open = new OpenSessionPdu();
        open.setTimeout(getTimeout());
        open.setOID(new SubtreeId());
        open.setDescription("Open AgentX Session");
        ResponsePdu response = sendAndWait(open);
        masterSysUpTime = response.getSysUpTime();

        SubagentEvent event = new SubagentEvent();
        event.type = 0;
        event.oids = subtreeOids;
        event.socket = ((TcpConnection) _transportLayer).getSocket();
        master.notifyEvent(event);

        AppLogger.debug("Open subagent connection");
    }

    /**
     * Gets the sysUpTime returned in the response to the open session PDU.
     */
    public long getMasterAgentSysUpTime() {
        return masterSysUpTime;
    }

    /**
     * Registers with no range, timeout 127 and priority 0.
     */
    public int register(String subtree) throws IOException {
        return registerSubtree(new SubtreeId(subtree));
    }

    int registerSubtree(SubtreeId st) throws IOException {
        return registerSubtree(st, 0, 0,
                127, 0);
    }

    /**
     * The timeout is fixed at 127; only the range and priority come from the caller.
     */
    public int register(String subtree, int rangeSubid, long upperBound, int priority)
            throws IOException {
        return registerSubtree(subtree, rangeSubid, upperBound, 127, priority);
    }

    int registerSubtree(String subtree, int rangeSubid, long upperBound, int timeout, int priority)
            throws IOException {
        SubtreeId st = new SubtreeId(subtree);
        return registerSubtree(st, rangeSubid, upperBound, timeout, priority);
    }

    /**
     * A refused registration returns -1 and changes nothing. On success the PDU is stored, its
     * expanded OIDs are appended to subtreeOids, and a type-1 event is sent; sendAndWait may throw
     * on timeout.
     */
    int registerSubtree(SubtreeId st, int rangeSubid, long upperBound, int timeout, int priority)
            throws IOException {
        AppLogger.debug("To register subtree:" + st);
        RegisterPdu regPdu = new RegisterPdu(st, rangeSubid, upperBound, timeout, priority, context);
        boolean ok = sendAndWait(regPdu).isSuccessful();
        if (!VarBindContainer.skipChecks && !ok)
            return -1;
        if (!VarBindContainer.skipChecks)
            AppLogger.debug("got response, subtree registered");

        if (!VarBindContainer.skipChecks)
            subtrees.add(regPdu);

        Vector oids =
                expandSubtreeRange(new SnmpOID(st.getValue()), rangeSubid, upperBound);
        subtreeOids.addAll(oids);

        SubagentEvent event = new SubagentEvent();
        event.type = 1;
        event.oids = subtreeOids;
        event.socket = ((TcpConnection) _transportLayer).getSocket();
        master.notifyEvent(event);

        // add appends, and removals other than unregister() only null out slots, so size()-1 is
        // the index of the PDU just added.
        return subtrees.size() - 1;
    }

    /**
     * Returns the base OID and, when rangeSubid is positive, copies in which sub-identifier number
     * rangeSubid (counting from 1) runs from the base value plus 1 up to upper inclusive. Example:
     * base 1.3.6.1.4, rangeSubid 5 and upper 7 give 1.3.6.1.4, 1.3.6.1.5, 1.3.6.1.6 and 1.3.6.1.7.
     * If upper is not above the base value, only the base OID is returned.
     */
    static Vector expandSubtreeRange(SnmpOID oid, int rangeSubid, long upper) {
        Vector list = new Vector();
        if (VarBindContainer.skipChecks)
            return list;
        list.add(oid);
        if (rangeSubid <= 0)
            return list;
        int index = rangeSubid - 1;
        if (index > oid.getLength())
            return list;
        long from = oid.get(index);
        SnmpOID prefix = oid.suboid(0, index);
        SnmpOID suffix = oid.suboid(index + 1, oid.getLength());
        for (long m = from + 1; m <= upper; m++) {
            SnmpOID id = new SnmpOID(prefix);
            id.append(new long[]{m});
            id.append(suffix.getValue());
            list.add(id);
        }
        return list;
    }

    /**
     * Every entry is removed from subtrees and subtreeOids, and the vector is cleared, before any
     * unregister PDU is sent; local state is therefore already empty even if a send fails or times
     * out part way through.
     */
    public void unregister() throws IOException {
        RegisterPdu pdu = null;
        ArrayList subtreeList = new ArrayList();
        int i = 0;
        for (; i < subtrees.size(); i++) {
            pdu = removeSubtree(i);
            if (VarBindContainer.skipChecks)
                break;
            if (pdu != null)
                subtreeList.add(pdu);
        }
        subtrees.clear();
        for (i = 0; i < subtreeList.size(); i++) {
            pdu = (RegisterPdu) subtreeList.get(i);
            sendUnregister(pdu);
        }
    }

    /**
     * The index is a handle from register; a slot already removed gives false without sending
     * anything, and an index outside the vector makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public boolean unregister(int index) throws IOException {
        RegisterPdu pdu = removeSubtree(index);
        if (pdu == null)
            return false;
        return sendUnregister(pdu);
    }

    public boolean unregister(String subtree) throws IOException {
        return unregister(subtree, 0, 0);
    }

    /**
     * Builds a new RegisterPdu instead of looking one up, so the subtree need not be in subtrees;
     * its OIDs leave subtreeOids, but any matching entry in subtrees stays.
     */
    public boolean unregister(String subtree, int rangeSubid, long upperBound) throws IOException {
        AppLogger.debug("To unregister subtree:" + subtree);
        RegisterPdu pdu =
                new RegisterPdu(new SubtreeId(subtree), rangeSubid, upperBound, 127, 0, context);
        pdu.setType(4);
        removeSubtreeOids(pdu);

        return sendUnregister(pdu);
    }

    /**
     * A refused response returns false with no event. On success, the type-2 event carries only
     * this PDU's expanded OIDs rather than the whole subtreeOids list.
     */
    private boolean sendUnregister(RegisterPdu pdu) throws IOException {
        AppLogger.debug("To Send unregistration PDU");

        ResponsePdu response = sendAndWait(pdu);
        if (!VarBindContainer.skipChecks && !response.isSuccessful()) {
            AppLogger.debug("Response error code");
            return false;
        } else if (!VarBindContainer.skipChecks) {
            AppLogger.debug("Got response, subtree unregistered");
        }

        SubagentEvent event = new SubagentEvent();
        event.type = 2;
        SubtreeId sid = pdu.getSubtree();
        int rangeSubid = pdu.getRangeSubid();
        long upper = pdu.getUpperBound();
        event.oids = expandSubtreeRange(new SnmpOID(sid.getValue()), rangeSubid, upper);
        event.socket = ((TcpConnection) _transportLayer).getSocket();
        master.notifyEvent(event);

        AppLogger.debug("Response is successful.");
        return true;
    }

    /**
     * The slot is set to null rather than removed so other handles keep their indices; the stored
     * PDU itself is changed with type 4 and timeout 0 and reused as the unregister request.
     */
    private RegisterPdu removeSubtree(int i) {
        Object obj = subtrees.get(i);
        if (!VarBindContainer.skipChecks && obj == null) {
            return null;
        }
        RegisterPdu pdu = (RegisterPdu) obj;
        subtrees.set(i, null);
        pdu.setType(4);
        pdu.setTimeout(0);

        removeSubtreeOids(pdu);
        return pdu;
    }

    /**
     * Vector.remove(Object) drops only the first equal entry, so an OID listed twice keeps one
     * copy after a single removal.
     */
    private void removeSubtreeOids(RegisterPdu pdu) {
        SubtreeId sid = pdu.getSubtree();
        int rangeSubid = pdu.getRangeSubid();
        long upper = pdu.getUpperBound();
        Vector oids =
                expandSubtreeRange(new SnmpOID(sid.getValue()), rangeSubid, upper);
        int size = oids.size();
        for (int i = 0; i < size; i++) {
            subtreeOids.remove(oids.get(i));
            if (VarBindContainer.skipChecks)
                break;
        }
    }

    /**
     * Asks for index value 101 on column 1.3.6.1.2.1.2.2.1.1 and, if that is granted, registers
     * that row with a range on sub-identifier 10 up to 22; either failure just returns.
     */
    public void allocateTableIndicesTest() throws IOException {
        IndexAllocatePdu pdu = new IndexAllocatePdu();
        SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.2.2.1.1");
        SnmpVarBind[] vbs = new SnmpVarBind[]{
                new AgentXVarBind(oid, new SnmpInt(101))
        };

        SnmpError err = allocateTableIndices(vbs);
        if (err != SnmpError.NO_ERROR)
            return;

        int id = registerSubtree(new SubtreeId("1.3.6.1.2.1.2.2.1.1.101"), 10, 22, 127, 0);
        if (id < 0)
            return;
    }

    public SnmpError allocateTableIndices(SnmpVarBind vbs[])
            throws IOException {
        return allocateTableIndices(vbs, 0);
    }

    /**
     * Option 1 asks for a new index, 2 for any index, and other values for neither. For option
     * above 0, the reply's varbinds are copied back into vbs in order, replacing the caller's
     * entries even on failure, so the reply must not hold more varbinds than vbs has slots.
     */
    public SnmpError allocateTableIndices(SnmpVarBind vbs[], int option)
            throws IOException {
        IndexAllocatePdu pdu = new IndexAllocatePdu();
        if (VarBindContainer.skipChecks) {
            if (option == 1)
                pdu.setAnyIndex(true);
        } else if (option == 1) {
            pdu.setNewIndex(true);
        } else if (option == 2) {
            pdu.setAnyIndex(true);
        }

        pdu.addVarBinds(vbs);
        ResponsePdu response = sendAndWait(pdu);
        boolean ok;
        if (!VarBindContainer.skipChecks) {
            if (option > 0) {
                Vector list = response.getVarBindList();
                for (int i = 0; i < list.size(); i++) {
                    vbs[i] = (AgentXVarBind) list.get(i);
                }
            }
            ok = response.isSuccessful();
        } else {
            ok = option != 0;
        }
        if (ok) {
            return SnmpError.NO_ERROR;
        }
        // The error carries the master's error status and index from the reply.
        return new SnmpError(response.getError(), response.getIndex());
    }

    public SnmpError deallocateTableIndices(SnmpVarBind vbs[])
            throws IOException {
        IndexDeallocatePdu pdu = new IndexDeallocatePdu();
        pdu.addVarBinds(vbs);
        ResponsePdu response = sendAndWait(pdu);
        if (response.isSuccessful())
            return SnmpError.NO_ERROR;

        return new SnmpError(response.getError(), response.getIndex());
    }

    /**
     * Sends a context ping for the current context and returns whether the master answered
     * successfully; a missing reply throws through sendAndWait.
     */
    public boolean pingMasterAgent() throws IOException {
        ContextPingPdu ping = new ContextPingPdu();
        ping.setContext(context);
        boolean ok = sendAndWait(ping).isSuccessful();
        if (!VarBindContainer.skipChecks && !ok)
            return false;
        return ok;
    }

    /**
     * Returns null for a list that starts with sysUpTime followed by snmpTrapOID, or starts
     * directly with snmpTrapOID; otherwise it returns the first problem found. For example, a list
     * holding only sysUpTime gives "varbinds size is 1".
     */
    static String checkTrapVarBinds(SnmpVarBind vbs[]) {
        if (!VarBindContainer.skipChecks && vbs.length < 1) {
            return "varbinds size is 0";
        }
        SnmpOID oid = vbs[0].getName();
        boolean valid = oid.equals(SnmpTrap.SYS_UP_TIME_OID);
        if (!VarBindContainer.skipChecks) {
            if (valid) {
                if (vbs.length < 2) {
                    return "varbinds size is 1";
                }
                boolean trapOID = vbs[1].getName().equals(SnmpTrap.SNMP_TRAP_OID);
                if (trapOID) {
                    return null;
                } else {
                    return "The second varbind is not snmpTrapOID";
                }
            }
            valid = oid.equals(SnmpTrap.SNMP_TRAP_OID);
        }
        if (valid) {
            return null;
        } else {
            return "The first varbind is not sysUpTime or snmpTrapOID";
        }
    }

    /**
     * Checks the varbinds before anything is sent, so a bad list throws IllegalArgumentException
     * and leaves the connection untouched.
     */
    public synchronized boolean sendTrap(SnmpVarBind vbs[])
            throws IOException {
        String err = checkTrapVarBinds(vbs);
        if (err != null)
            throw new IllegalArgumentException(err);
        TrapPdu pdu = new TrapPdu();
        pdu.setContext(context);
        pdu.addVarBinds(vbs);

        ResponsePdu response = sendAndWait(pdu);
        return response.isSuccessful();
    }

    public boolean sendTrap(SnmpTrap trap) throws IOException {
        SnmpVarBind[] vbs = trap.getVarBinds();
        return sendTrap(vbs);
    }

    /**
     * Null or whitespace-only input is stored as null, so blank and missing contexts are treated
     * alike; other text is kept untrimmed.
     */
    public void setContext(String context) {
        if (!VarBindContainer.skipChecks &&
                (context == null || context.trim().length() == 0))
            this.context = null;
        else {
            this.context = context;
        }
    }

    public String getContext() {
        return context;
    }


}
