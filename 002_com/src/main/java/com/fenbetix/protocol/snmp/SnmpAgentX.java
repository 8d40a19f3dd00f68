package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.CleanUpSetPdu;
import com.fenbetix.protocol.snmp.oid.CommitSetPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.TestSetPdu;
import com.fenbetix.protocol.snmp.oid.TypedVarBind;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ProcessingState;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import javax.management.MBeanServer;

/**
 * Base of the generated master and subagent agents (the MIB-to-Java generator's agentType 1 and 2). As an AgentX master
 * (startMasterAgent) it accepts subagents on the config's masterAgentPort and answers for the
 * subtrees they register; as a subagent (connect) it answers a master agent from its own MBeans.
 */
public abstract class SnmpAgentX extends SnmpBaseAgent
{
    /** The open subagent sessions of this program. */
    static Vector sessions = new Vector();

    protected boolean subagentOnly;
    AgentServer master;

    public SnmpAgentX(String configFile, boolean subagentOnly) throws Exception
    {
        super(configFile);
        this.subagentOnly = subagentOnly;
    }

    public SnmpAgentX(MBeanServer server, String configFile, boolean subagentOnly) throws Exception
    {
        super(server, configFile);
        this.subagentOnly = subagentOnly;
    }

    /**
     * A subagent only, without a config file.
     */
    public SnmpAgentX() throws Exception
    {
        // Resolves to the MBeanServer constructor, with subagentOnly set to true.
        this(null);
    }

    public SnmpAgentX(MBeanServer server) throws Exception
    {
        super(server);
        subagentOnly = true;
    }

    /**
     * Starts the AgentX master agent on TCP at the config's masterAgentPort and address.
     */
    public void startMasterAgent() throws Exception
    {
        AgentConfig config = getConfig();
        master = new AgentServer(this, config);
        int port = config.getMasterAgentPort();
        InetAddress address = config.getIpAddress() == null ? null : InetAddress.getByName(config.getIpAddress());
        startAdaptorServer(new AgentXServer(_mbeanServer, port, new DataHandlerFactory(master)), "AGENTX", port, address);
    }

    /**
     * Opens an AgentX session to the master agent at host and port; register the subtrees on it.
     */
    public SubAgentSession connect(String host, int port) throws IOException
    {
        AgentXSession session = new AgentXSession(host, port, new AgentXRequestHandler(requests, requests), this);
        sessions.add(session);
        return session;
    }

    public void sendTrapToMasterAgents(SnmpTrap trap) throws IOException
    {
        // A copy, so sessions can be added while traps are being sent.
        for (Object session : new Vector(sessions))
            ((AgentXSession) session).sendTrap(trap);
    }

    void fireEvent(SubagentEvent event)
    {
        AppLogger.info("AgentX: " + event);
    }

    /**
     * A subagent's notification (sysUpTime.0 first when it has it, then snmpTrapOID.0) as a trap of
     * this agent.
     */
    void sendNotification(SnmpVarBind[] vbs)
    {
        // vbs must hold snmpTrapOID.0 at least. For [sysUpTime.0, trapOID, x], first is 1 and rest
        // is [x]; the subagent's sysUpTime is replaced by this agent's.
        int first = vbs[0].getName().equals(SnmpTrap.SYS_UP_TIME_OID) ? 1 : 0;
        SnmpVarBind[] rest = Arrays.copyOfRange(vbs, first + 1, vbs.length);
        requests.sendTrap(new SnmpTrap(getSysUpTime(), (SnmpOID) vbs[first].getValue(), rest), null, 0);
    }

    Requests newRequests()
    {
        return new MasterRequests();
    }

    /**
     * While the master agent runs, a variable inside a subtree that a subagent registered is
     * answered by that subagent; GETNEXT takes the nearer of its own next object and the
     * subagents' one.
     */
    class MasterRequests extends Requests
    {
        public int processRequest(int index, ProcessingState state, int cmd, int version, SnmpPdu pdu,
                VacmUser user, SnmpVarBind vb, VarBindCollector coll, SnmpError error)
        {
            if (master == null)
                return super.processRequest(index, state, cmd, version, pdu, user, vb, coll, error);
            try
            {
                SnmpVarBind sub;
                // -96 is the GetRequest-PDU tag 0xA0 as a signed byte. Every other command is
                // answered as a next request.
                if (cmd == -96)
                {
                    sub = master.get(vb.getName());
                    // SNMPv1 has no exception values, so they become noSuchName (2).
                    if (sub != null && version == 0 && sub.getValue().getType() >= SnmpDataType.NO_SUCH_OBJECT)
                        return fail(error, 2, index);
                }
                else
                {
                    sub = master.getNext(vb.getName());
                    SnmpVarBind local = new SnmpVarBind(vb);
                    // Runs this agent's own lookup on a copy, with a throwaway collector and
                    // error, so nothing reaches the response. If its own next object comes first,
                    // the subagent's is dropped and answered again below.
                    if (sub != null && super.processRequest(index, state, cmd, version, pdu, user, local, new VarBindCollector(), new SnmpError()) == 0
                            && local.getValue().getType() != SnmpDataType.END_OF_MIB_VIEW && local.getName().compareTo(sub.getName()) < 0)
                        sub = null;
                }
                if (sub == null)
                    return super.processRequest(index, state, cmd, version, pdu, user, vb, coll, error);
                vb.setName(new SnmpOID(sub.getName()));
                vb.setValue(sub.getValue());
                coll.add(new SnmpVarBind(sub.getName(), sub.getValue()));
                return 0;
            }
            catch (IOException e)
            {
                AppLogger.error(e);
                return fail(error, 5, index);
            }
        }

        /**
         * The bindings inside registered subtrees are set by their subagents (TestSet, then
         * CommitSet and CleanupSet), the others by this agent.
         */
        public int processSet(SnmpPdu pdu, VacmUser user, SnmpVarBind[] vbs, VarBindCollector coll, SnmpError error)
        {
            if (master == null)
                return super.processSet(pdu, user, vbs, coll, error);
            Vector local = new Vector();
            Vector entries = new Vector();
            Vector tests = new Vector();
            Vector places = new Vector();
            int[] at = new int[vbs.length];
            SnmpVarBind[] answers = new SnmpVarBind[vbs.length];
            for (int i = 0; i < vbs.length; i++)
            {
                // Each subagent handler gets one TestSet with its bindings in request order. at
                // maps this agent's share back to request positions.
                OidEntry e = master.find(vbs[i].getName());
                if (e == null)
                {
                    at[local.size()] = i;
                    local.add(vbs[i]);
                    continue;
                }
                int k = 0;
                while (k < entries.size() && ((OidEntry) entries.get(k)).handler != e.handler)
                    k++;
                if (k == entries.size())
                {
                    entries.add(e);
                    tests.add(new TestSetPdu());
                    places.add(new Vector());
                }
                ((TestSetPdu) tests.get(k)).addVarBind(new TypedVarBind(vbs[i]));
                ((Vector) places.get(k)).add(Integer.valueOf(i));
                // A copy of the request binding, which becomes the answer for that binding.
                answers[i] = new SnmpVarBind(vbs[i]);
            }
            int g = 0;
            try
            {
                for (; g < tests.size(); g++)
                {
                    TestSetPdu test = (TestSetPdu) tests.get(g);
                    ResponsePdu r = ((OidEntry) entries.get(g)).handler.request(test);
                    if (r == null || r.getError() != 0)
                    {
                        // Cleans up the subagents tested so far, including the one that failed.
                        cleanUp(entries, g + 1);
                        // The subagent's index counts within its own TestSet; place turns it into
                        // a request position.
                        return fail(error, r == null ? 5 : r.getError(), place(places, g, r == null ? 1 : r.getIndex()));
                    }
                }
            }
            catch (IOException ex)
            {
                AppLogger.error(ex);
                cleanUp(entries, g + 1);
                return fail(error, 5, place(places, g, 1));
            }
            VarBindCollector own = new VarBindCollector();
            // This agent's bindings are set only after every subagent's test has passed. A failure
            // here cleans up all of them.
            if (!local.isEmpty() && super.processSet(pdu, user, (SnmpVarBind[]) local.toArray(new SnmpVarBind[local.size()]), own, error) != 0)
            {
                cleanUp(entries, entries.size());
                // the index counts in the request's bindings, not in this agent's share of them
                return fail(error, error.errorStatus, at[Math.max(error.errorIndex, 1) - 1]);
            }
            try
            {
                for (g = 0; g < entries.size(); g++)
                    ((OidEntry) entries.get(g)).handler.request(new CommitSetPdu());
            }
            catch (IOException ex)
            {
                AppLogger.error(ex);
                cleanUp(entries, entries.size());
                return fail(error, 5, place(places, g, 1));
            }
            // CleanupSet also follows a successful commit.
            cleanUp(entries, entries.size());
            // the answers keep the order of the request
            for (int i = 0, j = 0; i < vbs.length; i++)
                coll.add(answers[i] != null ? answers[i] : own.get(j++));
            return 0;
        }

        /**
         * The place in the request of the n-th (counted from 1) binding that went to the g-th
         * subagent.
         */
        private int place(Vector places, int g, int n)
        {
            Vector p = (Vector) places.get(g);
            // n is clamped to 1..size. For example, with places [0, 3] and n 2, this gives 3.
            return ((Integer) p.get(Math.min(Math.max(n, 1), p.size()) - 1)).intValue();
        }

        private void cleanUp(Vector entries, int n)
        {
            for (int k = 0; k < n; k++)
            {
                try
                {
                    ((OidEntry) entries.get(k)).handler.request(new CleanUpSetPdu());
                }
                catch (IOException ex)
                {
                    AppLogger.error(ex);
                }
            }
        }
    }
}
