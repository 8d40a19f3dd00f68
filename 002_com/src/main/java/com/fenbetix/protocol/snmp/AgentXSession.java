/*
 * Runs one AgentX subagent session over the transport inherited from Session, acting as a blocking
 * request/response client to a master agent. The constructor starts an AgentXAgent receiver thread
 * and sends an open request, and the session is usable only once that request is answered. Each
 * request method writes a PDU and waits on this object's monitor until deliverResponse hands back
 * a reply or the timeout expires. Register and unregister calls keep two vectors in step: the
 * register PDUs that succeeded and the OIDs they expand to. Open, register, unregister and close
 * each report a SubagentEvent to the owning SnmpAgentX.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Session;
import com.fenbetix.protocol.ProtocolException;
import com.fenbetix.protocol.snmp.oid.ClosePdu;
import com.fenbetix.protocol.snmp.oid.IndexAllocatePdu;
import com.fenbetix.protocol.snmp.oid.IndexDeallocatePdu;
import com.fenbetix.protocol.snmp.oid.NotifyPdu;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.OpenPdu;
import com.fenbetix.protocol.snmp.oid.PingPdu;
import com.fenbetix.protocol.snmp.oid.RegisterPdu;
import com.fenbetix.protocol.snmp.oid.RelativeOid;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.TypedVarBind;
import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.SocketConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

class AgentXSession extends Session implements SubAgentSession {
    public static final int AGENTX_DEFAULT_TIME_OUT = 10; // 10 seconds.


    /**
     * Stays 0 until setSessionID is called, and write stamps this value on every outgoing PDU.
     */
    private int sessionID = 0;
    /**
     * Shared by all requests, and bumped by write for every PDU except type 18.
     */
    private int packetIdCounter = 0;
    private int transactionIdCounter = 0;

    /**
     * Holds the RegisterPdu of each successful registration. Its position is the index that
     * register returns. takeRegistration nulls slots instead of removing them, so later indices
     * stay valid.
     */
    Vector registeredSubtrees = new Vector();
    /**
     * The expanded OIDs of all live registrations. The open, register and close events pass this
     * same vector rather than a copy. A subtree registered twice adds its OIDs twice.
     */
    Vector registeredOids = new Vector();
    transient AgentXAgent receiverThread;         //receive pdu in this thread

    /**
     * Set only by sendRequest and never cleared, so it keeps matching the id of the last request
     * sent.
     */
    OidHelper pendingRequest; //pdu pending for response

    /**
     * The reply slot handed from deliverResponse to sendRequest under this object's monitor.
     */
    OidHelper response;
    /**
     * True means the session is closed; isActive returns the inverse.
     */
    boolean active = false;
    String context;
    SnmpAgentX owner;

    /**
     * When Response pdu of OpenPdu is received, this structure will be filled.
     */
    long masterAgentSysUpTime;

    AgentXSession(String ip, int port, AgentXRequestHandler2 handler, SnmpAgentX owner) throws IOException {
        super(ip, port, 1);
        this.owner = owner;
        startSession(handler);
    }

    private void startSession(AgentXRequestHandler2 handler) throws IOException {
        this.active = false;

        // Taken as seconds, since waitForResponse multiplies it by 1000 for wait's milliseconds.
        // Each request therefore blocks for at most 30 s.
        _timeout = 30;        //set initial timeout
        // Started before openSession, because the receiver is given this session and openSession
        // blocks until a response is delivered or the wait times out.
        receiverThread = new AgentXAgent(this, _transportLayer, handler);
        receiverThread.start();
        try {
            openSession();
        } catch (IOException | RuntimeException e) {
            // marked closed first, so the receiver thread ends without reporting a lost session
            this.active = true;
            _transportLayer.close();
            throw e;
        }
    }

    /**
     * wait releases the monitor that sendRequest holds, which lets deliverResponse enter and
     * notify. An interrupt is only logged, so the caller then sees a null response.
     */
    private synchronized void waitForResponse() {
        try {
            wait(_timeout * 1000);
        } catch (InterruptedException e) {
            com.fenbetix.util.AppLogger.error(e);
        }
    }

    synchronized void deliverResponse(OidHelper response) {
        this.response = response;
        notify();
    }

    /**
     * Synchronized, so only one request is outstanding per session at a time. After a timeout or
     * interrupt the response is null and a ProtocolException is thrown. On success the slot is
     * reset so the next request cannot pick up a stale reply.
     */
    synchronized ResponsePdu sendRequest(OidHelper request) throws IOException {
        write(request);
        pendingRequest = request;
        waitForResponse();

        if (response == null)
            throw new ProtocolException();
        ResponsePdu pdu = (ResponsePdu) response;

        response = null;

        return pdu;
    }

    //is the packet currently not "pending", then we don't bother to
    //handle the packet
    synchronized boolean hasNewerPacketId(OidHelper r) {
        // Returns true only when r carries the same packet id as the last request sent. A null on
        // either side gives false.
        if (pendingRequest == null || r == null)
            return false;

        long requestPacketId = pendingRequest.getPacketID();
        long packetId = r.getPacketID();
        return (requestPacketId == packetId);

    }

    /**
     * Incoming PDUs are not read here; the receiver thread was given the transport layer when it
     * was built.
     */
    @Override
    protected Object receiveObject() throws IOException {
        return null; //nothing to do
    }


    public void write(OidHelper o) throws IOException {
        // Every PDU gets the current session id. Only non-type-18 PDUs are assigned fresh packet
        // and transaction ids before they are serialized.
        o.setSessionID(sessionID);
        // type 18 keeps the packet and transaction ids it already carries
        if (o.getType() != 18) {
            o.setPacketID(nextPacketId());
            o.setTransactionID(nextTransactionId());
        }

        ReceivedMessage message = new ReceivedMessage(o.getBytes(), o.getBytes().length);
        // The byte dump is produced only when the logger level integer is 0.
        if (com.fenbetix.util.AppLogger.getLevelInt() == 0) {
            com.fenbetix.util.AppLogger.debug("SEND TCP data length = " + o.getBytes().length +
                    ", pktID=" + o.getPacketID() + " sessionID=" + sessionID);
            com.fenbetix.util.AppLogger.hexDump(o.getBytes(), 0, o.getBytes().length);
        }
        _transportLayer.send(message);
    }

    /**
     * To set the sessionID when received the response of OpenPdu
     */
    protected void setSessionID(int id) {
        sessionID = id;
    }

    /**
     * Wraps to 0 on overflow. After Integer.MAX_VALUE the increment yields a negative value, which
     * is reset, so the id that follows MAX_VALUE is 0.
     */
    private int nextPacketId() {
        packetIdCounter++;
        if (packetIdCounter < 0)
            packetIdCounter = 0;
        return packetIdCounter;
    }

    private int nextTransactionId() {
        this.transactionIdCounter++;
        if (this.transactionIdCounter < 0)
            this.transactionIdCounter = 0;
        return this.transactionIdCounter;
    }

    public int getSessionID() {
        return sessionID;
    }

    @Override
    public void close() {
        closeSession(true);
    }

    /**
     * closedByClient false skips the unregister and close PDUs and only tears down locally. The
     * close event is fired in both cases.
     */
    void closeSession(boolean closedByClient) {
        // Makes repeated calls harmless, because once closed the flag stays true.
        if (this.active) {
            return;
        }
        com.fenbetix.util.AppLogger.debug("Close subagent connection");

        if (SnmpAgentX.sessions != null) {
            SnmpAgentX.sessions.remove(this);
        }


        if (closedByClient) {
            // An unregister failure is only logged, so the close still goes ahead.
            if (this.registeredSubtrees.size() > 0) {
                try {
                    this.unregister();
                } catch (IOException e) {
                    com.fenbetix.util.AppLogger.error(e);
                }
            }


            this.sendClosePdu((short) 5);
        }

        // The flag is set only after the transport is closed.
        _transportLayer.close();
        this.active = true;

        SubagentEvent event = new SubagentEvent();
        event.type = 3; // session closed
        event.oids = registeredOids;
        owner.fireEvent(event);
    }

    /**
     * @return true if the session is still alive, else false
     */
    @Override
    public boolean isActive() {
        return !this.active;
    }

    /**
     * To send the close PDU, if need.
     */
    private void sendClosePdu(short reason) {
        if (registeredSubtrees.size() == 0)
            return; //no registration, no needs to send the close PDU

        ClosePdu pdu = new ClosePdu();
        pdu.setReason(reason);
        try {
            write(pdu);
        } catch (Exception e) {
            com.fenbetix.util.AppLogger.error(e);
        }
    }

    //sub agent to master agent
    private void openSession() throws IOException {
        // Its reply's sysUpTime is stored for getMasterAgentSysUpTime. An IOException or a timeout
        // propagates to startSession, which closes the transport.
        OpenPdu pdu = new OpenPdu();
        pdu.setTimeout(getTimeout());
        pdu.setOID(new RelativeOid());
        pdu.setDescription("Open AgentX Session");

        ResponsePdu response = sendRequest(pdu);
        masterAgentSysUpTime = response.getSysUpTime();

        SubagentEvent event = new SubagentEvent();
        event.type = 0; // session opened
        event.oids = registeredOids;
        // Assumes the transport layer is a SocketConnection; the register and unregister events
        // cast it the same way.
        event.socket = ((SocketConnection) _transportLayer).getSocket();

        owner.fireEvent(event);

        com.fenbetix.util.AppLogger.debug("Open subagent connection");
    }

    public long getMasterAgentSysUpTime() {
        return masterAgentSysUpTime;
    }

    /**
     * To register a subtree.
     *
     * @param subtree The registration object identifier.
     *
     * @return The index of this registration.
     */
    @Override
    public int register(String subtree) throws IOException {
        return register(new RelativeOid(subtree));
    }

    int register(RelativeOid root) throws IOException {
        // Registers the bare subtree with no range, timeout 127 and priority 0.
        return register(root, 0, 0, 127, 0);
    }

    @Override
    public int register(String subtree, int rangeSubid, long upperBound, int priority) throws IOException {
        return register(subtree, rangeSubid, upperBound, 127, priority);
    }

    int register(String subtree, int rangeSubid, long upperBound, int timeout, int priority) throws IOException {
        return register(new RelativeOid(subtree), rangeSubid, upperBound, timeout, priority);
    }

    /**
     * Returns -1 on a failed response, with no OIDs recorded and no event fired. Otherwise it
     * returns the index of the new slot. The event carries the whole registeredOids vector, not
     * just the OIDs just added.
     */
    int register(RelativeOid root, int rangeSubid, long upperBound,
                 int timeout, int priority) throws IOException {

        com.fenbetix.util.AppLogger.debug("To register subtree:" + root);

        RegisterPdu pdu = new RegisterPdu(root, rangeSubid, upperBound,
                timeout, priority, this.context);
        ResponsePdu response = sendRequest(pdu);

        if (response.isSuccessful()) {
            com.fenbetix.util.AppLogger.debug("got response, subtree registered");
            registeredSubtrees.add(pdu);
        } else {
            return -1;
        }

        //save the oids to raise the event
        Vector oids = buildSubtreeOids(new SnmpOID(root.getValue()), rangeSubid, upperBound);
        registeredOids.addAll(oids);

        SubagentEvent event = new SubagentEvent();
        event.type = 1; // subtree registered
        event.oids = registeredOids;
        event.socket = ((SocketConnection) _transportLayer).getSocket();
        owner.fireEvent(event);


        return registeredSubtrees.size() - 1;
    }

    /**
     * Always returns the root first. With rangeSubid of 0 or less, or past the guard below, only
     * the root is returned.
     */
    static Vector buildSubtreeOids(SnmpOID root, int rangeSubid, long upperBound) {
        Vector oids = new Vector();
        oids.add(root);
        if (rangeSubid <= 0)
            return oids;

        // rangeSubid - 1 equal to the length passes this check.
        if ((rangeSubid - 1) > root.getLength())
            return oids;

        long baseIndex = root.get(rangeSubid - 1);
        SnmpOID oidPrefix = root.suboid(0, rangeSubid - 1);
        SnmpOID oidSuffix = root.suboid(rangeSubid, root.getLength());
        // Adds one OID per value from the base plus 1 through upperBound, each put in place of the
        // rangeSubid-th subidentifier (1-based). For example, base 5 with upperBound 7 adds the
        // two OIDs with 6 and 7 in that position. An upperBound at or below the base adds none.
        for (long i = baseIndex + 1; i <= upperBound; i++) {
            SnmpOID o = new SnmpOID(oidPrefix);
            o.append(new long[]{i});
            o.append(oidSuffix.getValue());
            oids.add(o);
        }
        return oids;
    }


    /**
     * Fully unregister.
     */
    @Override
    public void unregister() throws IOException {
        // Detaches all registrations first, then sends their unregistrations. A failed send
        // returns false and is ignored. An IOException stops the remaining sends, although the
        // registrations are already dropped locally.
        ArrayList al = new ArrayList();
        RegisterPdu pdu = null;
        for (int i = 0; i < registeredSubtrees.size(); i++) {
            pdu = takeRegistration(i);
            if (pdu != null)
                al.add(pdu);
        }

        registeredSubtrees.clear();

        for (int i = 0; i < al.size(); i++) {
            pdu = (RegisterPdu) al.get(i);
            sendUnregister(pdu);
        }
    }

    /**
     * To unregister the subtree.
     *
     * @param index The subtree index, starting from zero.
     *
     * @return true if the subtree has been successfully unregistered; else return
     *         false.
     */
    @Override
    public boolean unregister(int index) throws IOException {
        // Returns false for a slot that was already unregistered. An index outside the vector
        // makes Vector.get throw.
        RegisterPdu pdu = takeRegistration(index);
        if (pdu == null)
            return false;

        return sendUnregister(pdu);
    }

    @Override
    public boolean unregister(String subtree) throws IOException {
        return unregister(subtree, 0, 0);
    }

    @Override
    public boolean unregister(String subtree, int rangeSubid, long upperBound) throws IOException {
        com.fenbetix.util.AppLogger.debug("To unregister subtree:" + subtree);
        // Builds a fresh PDU, so registeredSubtrees and registeredOids are left untouched. Only
        // the event reports the OIDs.
        RegisterPdu sendPdu = new RegisterPdu(
                new RelativeOid(subtree), rangeSubid, upperBound, 127, 0, this.context);
        sendPdu.setType(4);

        return sendUnregister(sendPdu);
    }

    /**
     * The event's OID list is rebuilt from the PDU's own subtree, range and upper bound. It is a
     * new vector, not registeredOids.
     */
    private boolean sendUnregister(RegisterPdu pdu) throws IOException {
        com.fenbetix.util.AppLogger.debug("To Send unregistration PDU");
        ResponsePdu response = sendRequest(pdu);
        if (response.isSuccessful()) {
            com.fenbetix.util.AppLogger.debug("Got response, subtree unregistered");
        } else {
            com.fenbetix.util.AppLogger.debug("Response error code");
            return false;
        }

        SubagentEvent event = new SubagentEvent();
        event.type = 2; // subtree unregistered
        RelativeOid root = pdu.getSubtree();
        int rangeSubid = pdu.getRangeSubid();
        long upperBound = pdu.getUpperBound();

        Vector oids = buildSubtreeOids(new SnmpOID(root.getValue()), rangeSubid, upperBound);
        event.oids = oids;
        event.socket = ((SocketConnection) _transportLayer).getSocket();
        owner.fireEvent(event);
        com.fenbetix.util.AppLogger.debug("Response is successful.");

        return true;

    }

    /**
     * Nulls the slot and strips the OIDs locally before anything is sent, so they are gone even if
     * the master agent later rejects the unregistration. It also switches the PDU to type 4 with
     * timeout 0, the same type that unregister(String, int, long) sets.
     */
    private RegisterPdu takeRegistration(int i) {
        RegisterPdu pdu = (RegisterPdu) registeredSubtrees.get(i);
        if (pdu == null)
            return null;

        registeredSubtrees.set(i, null);
        pdu.setType(4);
        pdu.setTimeout(0);
        removeOids(pdu);


        return pdu;
    }

    private void removeOids(RegisterPdu pdu) {
        RelativeOid root = pdu.getSubtree();
        int rangeSubid = pdu.getRangeSubid();
        long upperBound = pdu.getUpperBound();
        Vector oids = buildSubtreeOids(new SnmpOID(root.getValue()), rangeSubid, upperBound);
        for (int j = 0, m = oids.size(); j < m; j++) {
            // Vector.remove drops one matching occurrence per OID.
            registeredOids.remove(oids.get(j));
        }
    }

    /**
     * Requests index 101 under the first column OID. Only on NO_ERROR does it register that row
     * with range subid 10 up to 22, and the resulting index is not used.
     */
    public void allocateTableIndicesTest() throws IOException {
        SnmpOID root = new SnmpOID(".1.3.6.1.2.1.2.2.1.1");
        SnmpVarBind[] varbinds = new SnmpVarBind[1];
        varbinds[0] = new TypedVarBind(root, new SnmpInt(101));
        SnmpError error = this.allocateTableIndices(varbinds);

        if (error != SnmpError.NO_ERROR)
            return;

        int index = register(new RelativeOid("1.3.6.1.2.1.2.2.1.1.101"), 10, 22, 127, 0);
        if (index < 0) {
            return;
        }
    }

    @Override
    public SnmpError allocateTableIndices(SnmpVarBind[] varBinds) throws IOException {
        return allocateTableIndices(varBinds, 0);
    }

    @Override
    public SnmpError allocateTableIndices(SnmpVarBind[] varBinds, int mode) throws IOException {
        // Mode 1 and mode 2 each set one flag; any other mode sends neither.
        IndexAllocatePdu pdu = new IndexAllocatePdu();
        if (mode == 1) {
            pdu.setNewIndex(true);    //set flag new index
        } else if (mode == 2) {
            pdu.setAnyIndex(true); //set flag any index
        }

        pdu.addVarBinds(varBinds);
        ResponsePdu response = sendRequest(pdu);
        // For mode above 0 the reply's varbinds overwrite the caller's array in place, even when
        // the response reports an error. The array must have at least as many slots as the reply
        // returns.
        if (mode > 0) {
            Vector vec = response.getVarBindList();
            for (int i = 0; i < vec.size(); i++) {
                TypedVarBind v = (TypedVarBind) vec.get(i);
                varBinds[i] = v;
            }
        }

        if (!response.isSuccessful()) {
            // Builds the error from the response's error status and index; the deallocate path
            // does the same.
            return new SnmpError(response.getError(), response.getIndex());
        }

        return SnmpError.NO_ERROR;
    }

    @Override
    public SnmpError deallocateTableIndices(SnmpVarBind[] varBinds) throws IOException {
        IndexDeallocatePdu pdu = new IndexDeallocatePdu();
        pdu.addVarBinds(varBinds);
        ResponsePdu response = sendRequest(pdu);

        if (!response.isSuccessful()) {
            return new SnmpError(response.getError(), response.getIndex());
        }

        return SnmpError.NO_ERROR;
    }

    @Override
    public boolean pingMasterAgent() throws IOException {
        // Returns false on an error response. A timeout throws ProtocolException instead.
        PingPdu pdu = new PingPdu();
        pdu.setContext(context);
        ResponsePdu response = sendRequest(pdu);
        if (response.isSuccessful())
            return true;

        return false;
    }

    /**
     * Returns null when valid, or a message otherwise. The first varbind must be sysUpTime or
     * snmpTrapOID. When it is sysUpTime, a second varbind that is snmpTrapOID is also required. An
     * empty array fails at once.
     */
    static String validateTrap(SnmpVarBind[] varbinds) {
        if (varbinds.length < 1)
            return "varbinds size is 0";

        SnmpOID oid = varbinds[0].getName();
        boolean isRight = oid.equals(SnmpTrap.SYS_UP_TIME_OID);
        if (!isRight) {
            isRight = oid.equals(SnmpTrap.SNMP_TRAP_OID);
            if (!isRight) {
                return "The first varbind is not sysUpTime or snmpTrapOID";
            }
        } else if (isRight && isRight) {
            SnmpVarBind varbind = null;
            SnmpOID trapOID = null;
            if (varbinds.length < 2) {
                return "varbinds size is 1";
            }

            varbind = varbinds[1];
            trapOID = varbind.getName();
            isRight = trapOID.equals(SnmpTrap.SNMP_TRAP_OID);
            if (!isRight) {
                return "The second varbind is not snmpTrapOID";
            }
        }

        return null;
    }

    @Override
    public synchronized boolean sendTrap(SnmpVarBind[] varbinds) throws IOException {
        // A rejected varbind list throws before anything is sent.
        String errStr = validateTrap(varbinds);
        if (errStr != null)
            throw new IllegalArgumentException(errStr);

        NotifyPdu pdu = new NotifyPdu();
        pdu.setContext(context);
        pdu.addVarBinds(varbinds);
        ResponsePdu response = sendRequest(pdu);
        return response.isSuccessful();
    }


    @Override
    public boolean sendTrap(SnmpTrap trap) throws IOException {
        return sendTrap(trap.getVarBinds());
    }

    /**
     * @param context can not be empty string,but it can be null.
     */
    @Override
    public void setContext(String context) {
        // Whitespace-only strings are stored as null too, so the ping, notify and register PDUs
        // then carry a null context.
        if (context == null || context.trim().length() == 0)
            this.context = null;
        else
            this.context = context;
    }

    @Override
    public String getContext() {
        return this.context;
    }
}
