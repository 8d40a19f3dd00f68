package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ProcessingState;

/**
 * The SNMP side of a simulated agent: it checks requests and answers their variable bindings from
 * the data of the agent instance that the request addresses (by community, or by context for
 * SNMPv3).
 */
public abstract class ProtocolBase
{
    AgentConfig config;
    /**
     * The USM users and engines of this agent; AgentConfig registers its users here.
     */
    SnmpTrapSender2 securityInfo = new SnmpTrapSender2();
    SnmpCounters snmpStats = new SnmpCounters();
    UsmStatsCounters usmStats = new UsmStatsCounters();
    int defaultMaxRepetitions = 10;

    /**
     * The data that answers the request, or null when the agent has none.
     */
    abstract AgentInstance findInstance(SnmpPdu pdu);

    public AgentConfig getConfig()
    {
        return config;
    }

    public int getEngineBoots()
    {
        return config.getEngineBoots();
    }

    void fireEvent(SnmpEvent event)
    {
        AppLogger.warn("SNMP event: " + event);
    }

    private AgentInstance instanceFor(ProcessingState state, SnmpPdu pdu)
    {
        // Without a state the instance is looked up on every call. With one, it is looked up once
        // and every binding of the request uses it.
        if (state == null)
            return findInstance(pdu);
        if (state.instance == null)
            state.instance = findInstance(pdu);
        return (AgentInstance)state.instance;
    }

    static int fail(SnmpError error, int status, int index)
    {
        // The error index counts from 1, so binding 0 is reported as 1.
        error.errorStatus = status;
        error.errorIndex = index + 1;
        return 2;
    }

    /**
     * Answers one variable binding of a GET (-96), GETNEXT (-95) or GETBULK (-91) into coll. For
     * GETNEXT and GETBULK the binding itself moves on to the found object, so a repeated call
     * walks on. Returns 0 when answered and 2 when an error was set and the request stops.
     */
    public int processRequest(int index, ProcessingState state, int cmd, int version, SnmpPdu pdu,
            VacmUser user, SnmpVarBind vb, VarBindCollector coll, SnmpError error)
    {
        AgentInstance inst = instanceFor(state, pdu);
        SnmpOID oid = vb.getName();
        // Counted for every binding, including those that fail.
        snmpStats.addSnmpInTotalReqVars(1L);
        try
        {
            if (cmd == -96)
            {
                MibVariable var = inst == null ? null : inst.find(oid);
                SnmpDataType value = null;
                boolean inView = config.checkViewAccess(user, pdu, oid) == 0;
                if (var != null && var.isActive(inst.instanceIndex) && inView)
                {
                    if (var.isError(inst.instanceIndex, true))
                        return fail(error, var.getErrorStatus(inst.instanceIndex, true), index);
                    value = inst.getValue(var);
                    inst.generateTraps(var, false, pdu);
                }
                if (value == null)
                {
                    // SNMPv1 has no exception values: a missing object fails the whole request
                    // with noSuchName (2).
                    if (version == 0)
                        return fail(error, 2, index);
                    // An object outside the request's view is no object to it (RFC 3416 4.2.1).
                    value = inView && inst != null && inst.hasObjectType(oid) ? SnmpDataType.NO_SUCH_INSTANCE_OBJECT
                            : SnmpDataType.NO_SUCH_OBJECT_OBJECT;
                }
                coll.add(new SnmpVarBind(oid, value));
                return 0;
            }

            // The view check is passed to next along with the user and the PDU.
            MibVariable var = inst == null ? null : inst.next(oid, this, user, pdu);
            if (var == null)
            {
                if (version == 0)
                    return fail(error, 2, index);
                // The name stays as it was, so further repetitions end at the same place.
                vb.setValue(SnmpDataType.END_OF_MIB_VIEW_OBJECT);
                coll.add(new SnmpVarBind(oid, SnmpDataType.END_OF_MIB_VIEW_OBJECT));
                return 0;
            }
            if (var.isError(inst.instanceIndex, true))
                return fail(error, var.getErrorStatus(inst.instanceIndex, true), index);
            SnmpDataType value = inst.getValue(var);
            inst.generateTraps(var, false, pdu);
            // Moving the binding on lets the next GETBULK repetition start after the object just
            // found.
            vb.setName(new SnmpOID(var.getOID()));
            vb.setValue(value);
            coll.add(new SnmpVarBind(var.getOID(), value));
            return 0;
        }
        catch (Exception e)
        {
            AppLogger.error(e);
            // Any exception while answering becomes genErr (5).
            return fail(error, 5, index);
        }
    }

    /**
     * Checks every binding of a SET before it changes any value, then stores the values, runs the
     * objects' on-set scripts and sends their on-set traps. Returns 0 when set and 2 when an error
     * was set.
     */
    public int processSet(SnmpPdu pdu, VacmUser user, SnmpVarBind[] vbs, VarBindCollector coll, SnmpError error)
    {
        // Looked up afresh, not through a ProcessingState as in processRequest.
        AgentInstance inst = findInstance(pdu);
        boolean v1 = pdu.getVersion() == 0;
        MibVariable[] vars = new MibVariable[vbs.length];
        for (int i = 0; i < vbs.length; i++)
        {
            SnmpOID oid = vbs[i].getName();
            MibVariable var = inst == null ? null : inst.find(oid);
            if (config.checkViewAccess(user, pdu, oid) != 0)
                return fail(error, v1 ? 2 : 6, i);
            if (var == null || !var.isActive(inst.instanceIndex))
                return fail(error, v1 ? 2 : 17, i);
            if (var.isError(inst.instanceIndex, false))
                return fail(error, var.getErrorStatus(inst.instanceIndex, false), i);
            int type = var.getValues().getType();
            int given = vbs[i].getValue().getType();
            // A BITS object accepts an OCTET STRING value. Any other type difference is badValue
            // (3) for v1 and wrongType (7) otherwise.
            if (given != type && !(type == SnmpDataType.BITSTRING && given == SnmpDataType.OCTETSTRING))
                return fail(error, v1 ? 3 : 7, i);
            vars[i] = var;
        }
        // Reached only when every binding passed, so a failed check stores nothing.
        for (int i = 0; i < vbs.length; i++)
        {
            vars[i].updateValue(inst.instanceIndex, vbs[i].getValue(), true);
            coll.add(new SnmpVarBind(vbs[i]));
            snmpStats.addSnmpInTotalSetVars(1L);
            inst.setDone(vars[i], pdu);
        }
        return 0;
    }

    /**
     * Responses, traps and reports are not answered. Anything else goes on, including the empty
     * PDU of a v3 message that failed its checks, which is answered with a report.
     */
    public SnmpError checkPdu(SnmpPdu pdu, SecurityContext context)
    {
        switch (pdu.getCommand())
        {
            // Response (0xA2), v1 Trap (0xA4), SNMPv2-Trap (0xA7) and Report (0xA8) tags as signed
            // bytes.
            case -94:
            case -92:
            case -89:
            case -88:
                AppLogger.debug("Not a request PDU: " + pdu.getCommand());
                return SnmpError.REJECT_PACKET;
            default:
                return SnmpError.NO_ERROR;
        }
    }

    /**
     * A response carries the request's context.
     */
    public void preSendPdu(SnmpPdu pdu, SecurityContext context)
    {
        if (context != null)
            pdu.setContextName(context.contextName);
    }

    public void updateInStats(int cmd)
    {
        snmpStats.addSnmpInPkts(1L);
        // Other commands, such as INFORM, only add to snmpInPkts.
        switch (cmd)
        {
            case -96: snmpStats.addSnmpInGetRequests(1L); break;
            case -95: snmpStats.addSnmpInGetNexts(1L); break;
            case -91: snmpStats.addSnmpInGetBulks(1L); break;
            case -93: snmpStats.addSnmpInSetRequests(1L); break;
            default: break;
        }
    }

    public void updateOutStats(SnmpPdu pdu, int cmd)
    {
        snmpStats.addSnmpOutPkts(1L);
        // Every outgoing PDU is counted as a GetResponse, whatever its error.
        snmpStats.addSnmpOutGetResponses(1L);
        switch (pdu.getErrorStatus())
        {
            case 0: break;
            case 1: snmpStats.addSnmpOutTooBigs(1L); break;
            case 2: snmpStats.addSnmpOutNoSuchNames(1L); break;
            case 3: snmpStats.addSnmpOutBadValues(1L); break;
            // Every other error status is counted as genErr.
            default: snmpStats.addSnmpOutGenErrs(1L); break;
        }
    }
}
