package com.fenbetix.protocol.snmp;

import com.fenbetix.core.jmx.AdaptorServer;
import com.fenbetix.core.jmx.SnmpAdaptorServer;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.ProcessingState;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.TreeNodeBase;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeMBeanException;

/**
 * The base of the agents that the MIB-to-Java generator writes. It reads the agent config file
 * (port, address, communities, SNMPv3 users), has the subclass build the OID tree (setOIDTree) and
 * register its group and table MBeans (registerMBeans), and answers SNMP on the config's UDP port
 * through an SnmpAdaptorServer: each variable is found in the OID tree and read or written through
 * the getter or setter of the MBean that the tree names for it.
 */
public abstract class SnmpBaseAgent extends com.fenbetix.core.jmx.BaseAgent
{
    /**
     * Set once when the class loads, so every agent in the JVM counts its sysUpTime from the same
     * moment.
     */
    private static final long startTime = System.currentTimeMillis();

    /**
     * The root of the agent's OID tree.
     */
    protected OIDTreeNode _root;
    /**
     * True when the generated getters and setters take SNMP values (SnmpInt, SnmpOctetString)
     * in place of int and String.
     */
    protected boolean useSnmpDataType;
    /**
     * This runs during construction, before a subclass's own fields are set, so an override of
     * newRequests must not rely on those fields.
     */
    final Requests requests = newRequests();
    /**
     * The agent whose start finished last. The static trap senders use it, so they need at least
     * one agent started by a config file.
     */
    private static SnmpBaseAgent started;

    /**
     * @param configFile the agent config file; a relative name not found is looked for under ./config
     */
    public SnmpBaseAgent(String configFile) throws Exception
    {
        super();
        start(configFile);
    }

    public SnmpBaseAgent(MBeanServer server, String configFile) throws Exception
    {
        super(server);
        start(configFile);
    }

    /**
     * Without a config file (a subagent-only SnmpAgentX): the MBeans answer through AgentX alone.
     */
    SnmpBaseAgent(MBeanServer server) throws Exception
    {
        super(server);
        requests.config = new SnmpConfigManager();
        setOIDTree();
        registerMBeans();
        TreeNodeBase.traverse(_root, new NodeReadyResetHandler());
    }

    /**
     * The requests of an SnmpAgentX also reach the subtrees its subagents registered.
     */
    Requests newRequests()
    {
        return new Requests();
    }

    protected abstract void setOIDTree();

    protected abstract void registerMBeans() throws SnmpException;

    protected abstract void unregisterMBeans();

    /**
     * Hundredths of a second since the agent class was loaded.
     */
    public static long getSysUpTime()
    {
        // For example, 12345 ms after load gives 1234.
        return (System.currentTimeMillis() - startTime) / 10;
    }

    public void setUseSnmpDataType(boolean useSnmpDataType)
    {
        this.useSnmpDataType = useSnmpDataType;
    }

    public AgentConfig getConfig()
    {
        return requests.config;
    }

    private void start(String configFile) throws Exception
    {
        // The given name wins when it exists. Only when it is missing and config/<name> exists is
        // the config directory used.
        if (!new File(configFile).exists() && new File("config", configFile).exists())
            configFile = new File("config", configFile).getPath();
        SnmpConfigManager manager = new SnmpConfigManager(configFile);
        manager.usm = requests.securityInfo;
        requests.config = manager;
        // The users' keys are localized with the engine ID, so the default is set before the config
        // is read; an engineID of the config replaces it.
        manager.setPropertyValue("engineID", null);
        manager.reloadConfig();
        // Each start with a config file counts as one more engine boot.
        manager.incrementEngineBoots();
        // The tree has to exist before registerMBeans, because the group constructors look up
        // their node under _root and mark it registered.
        setOIDTree();
        registerMBeans();
        // the scalars of groups that no MBean registered stay unanswered
        TreeNodeBase.traverse(_root, new NodeReadyResetHandler());
        int port = manager.getPort();
        InetAddress address = manager.getIpAddress() == null ? null : InetAddress.getByName(manager.getIpAddress());
        startAdaptorServer(new SnmpAdaptorServer(_mbeanServer, port, new SnmpDataHandler(requests)), AdaptorServer.SNMP, port, address);
        // This is set only after the adaptor started, so a failed start leaves the agent started
        // earlier.
        started = this;
    }

    /**
     * Sends a coldStart trap (SNMPv1 form) from the agent last started to its config's trap sinks.
     */
    public static void sendV1ColdStartTrap()
    {
        // The trap's timestamp is the shared sysUpTime, not a time of its own.
        SnmpV1Trap trap = new SnmpV1Trap(started.getConfig().getSysObjectID());
        trap.setGeneric(SnmpV1Trap.COLD_START_TRAP);
        trap.setTimestamp(getSysUpTime());
        started.requests.sendTrap(trap, null, 0);
    }

    /**
     * Sends a coldStart notification (SNMPv2 form) from the agent last started to its config's trap sinks.
     */
    public static void sendV2ColdStartTrap()
    {
        started.requests.sendTrap(new SnmpTrap(getSysUpTime(), SnmpV2Notification.COLD_START_TRAP_OID), null, 0);
    }

    /**
     * The variables of the OID tree that answer: scalars and table instances that are ready, in
     * tree order.
     */
    static void collect(TreeNodeBase n, ArrayList<MibNode> found)
    {
        // Depth first, each node before its children, so the list comes out in tree order. A
        // TableNode is kept only when it is a scalar; other nodes are kept when they are ready.
        for (; n != null; n = n.getNextSibling())
        {
            MibNode m = (MibNode)n;
            if (m.isReady() && (n instanceof TableNode ? m.isScalarNode() : true))
                found.add(m);
            collect(n.getFirstChild(), found);
        }
    }

    /**
     * The column node of a table instance, or the scalar node itself.
     */
    static TableNode objectNode(MibNode n)
    {
        // An instance node hangs directly under its column.
        return n instanceof TableNode ? (TableNode)n : (TableNode)n.getParent();
    }

    /**
     * Answers GET, GETNEXT, GETBULK and SET from the MBeans.
     */
    class Requests extends BaseAgent
    {
        AgentInstance findInstance(SnmpPdu pdu)
        {
            return null;
        }

        void sendTrap(SnmpDataType trap, String host, int port)
        {
            TrapNotifier.sendTrapToSinks(this, trap, host, port, (event, status) -> AppLogger.info("Agent " + event + " " + status));
        }

        boolean isRunning()
        {
            return true;
        }

        public int getEngineTime()
        {
            // Whole seconds: a sysUpTime of 12345 hundredths gives 123.
            return (int)(SnmpBaseAgent.getSysUpTime() / 100);
        }

        public long getSysUpTime()
        {
            return SnmpBaseAgent.getSysUpTime();
        }

        /**
         * This rebuilds the whole node list on every call and matches the name exactly.
         */
        private MibNode find(SnmpOID oid)
        {
            ArrayList<MibNode> nodes = new ArrayList<MibNode>();
            collect(_root, nodes);
            for (MibNode n : nodes)
            {
                if (n.getName().equals(oid))
                    return n;
            }
            return null;
        }

        private ObjectName objectName(MibNode n) throws JMException
        {
            // An instance takes the MBean name from the node three levels above it.
            String name = n instanceof TableNode ? n.getObjectName() : ((TableNode)n.getParent().getParent().getParent()).getObjectName();
            return new ObjectName(name);
        }

        private Object invoke(MibNode n, String method, Object value, String type, SnmpPdu pdu) throws Exception
        {
            ObjectName on = objectName(n);
            // A noPdu key in the MBean name selects the plain calling form: typed value, no PDU
            // argument, and no "Value" suffix.
            boolean noPdu = on.getKeyProperty("noPdu") != null;
            String name = objectNode(n).getMibNodeName();
            ArrayList<Object> args = new ArrayList<Object>();
            ArrayList<String> sig = new ArrayList<String>();
            if (!(n instanceof TableNode))
            {
                args.add(n.getTableEntryObject());
                sig.add(SnmpTableEntry.class.getName());
            }
            if (value != null)
            {
                args.add(value);
                sig.add(noPdu ? type : Object.class.getName());
            }
            if (!noPdu)
            {
                args.add(pdu);
                sig.add(SnmpPdu.class.getName());
            }
            // For a node named N, a PDU-form set calls setNValue(..., Object, SnmpPdu) and a get
            // calls getN(..., SnmpPdu). An instance's entry object always comes first.
            method = method + name + (value != null && !noPdu ? "Value" : "");
            // In the noPdu form, scalars are read and written as MBean attributes named after the
            // node.
            if (noPdu && n instanceof TableNode && value == null)
                return _mbeanServer.getAttribute(on, name);
            if (noPdu && n instanceof TableNode && method.startsWith("set"))
            {
                _mbeanServer.setAttribute(on, new Attribute(name, value));
                return null;
            }
            return call(on, method, args.toArray(), sig.toArray(new String[0]));
        }

        /**
         * Calls the preSetValue or postSetValue hook of the group or table MBean.
         */
        private void hook(MibNode n, String method, SnmpVarBind vb, SnmpPdu pdu) throws Exception
        {
            if (n instanceof TableNode)
                call(objectName(n), method, new Object[] { vb, pdu }, new String[] { SnmpVarBind.class.getName(), SnmpPdu.class.getName() });
            else
                call(objectName(n), method, new Object[] { n.getTableEntryObject(), vb, pdu },
                    new String[] { SnmpTableEntry.class.getName(), SnmpVarBind.class.getName(), SnmpPdu.class.getName() });
        }

        /**
         * Invokes an MBean operation; what the operation throws is thrown as it is.
         */
        private Object call(ObjectName on, String method, Object[] args, String[] sig) throws Exception
        {
            try
            {
                return _mbeanServer.invoke(on, method, args, sig);
            }
            catch (MBeanException e)
            {
                // Callers see the MBean's own exception. processSet maps it to an error status,
                // and invokeIfPresent can catch NoSuchMethodException.
                throw e.getTargetException();
            }
            catch (RuntimeMBeanException e)
            {
                throw e.getTargetException();
            }
            catch (ReflectionException e)
            {
                throw e.getTargetException();
            }
        }

        private SnmpDataType getValue(MibNode n, SnmpPdu pdu) throws Exception
        {
            Object v = invoke(n, "get", null, null, pdu);
            // A value that is not already SNMP typed is converted from its text by the column's
            // syntax.
            if (v == null || v instanceof SnmpDataType)
                return (SnmpDataType)v;
            return MibNode2.toSnmpObject(objectNode(n).getRealSyntaxType(), v.toString());
        }

        public int processRequest(int index, ProcessingState state, int cmd, int version, SnmpPdu pdu,
                VacmUser user, SnmpVarBind vb, VarBindCollector coll, SnmpError error)
        {
            SnmpOID oid = vb.getName();
            snmpStats.addSnmpInTotalReqVars(1L);
            try
            {
                MibNode found = null;
                // For cmd -96 the name must match exactly. Any other command takes the smallest
                // readable, in-view name greater than oid.
                if (cmd == -96)
                {
                    found = find(oid);
                }
                else
                {
                    ArrayList<MibNode> nodes = new ArrayList<MibNode>();
                    collect(_root, nodes);
                    for (MibNode n : nodes)
                    {
                        SnmpOID name = (SnmpOID)n.getName();
                        if (name.compareTo(oid) > 0 && objectNode(n).getAccess() >= 2 && config.checkViewAccess(user, pdu, name) == 0
                                && (found == null || name.compareTo(found.getName()) < 0))
                            found = n;
                    }
                }
                SnmpDataType value = null;
                // Access and view are checked again here because the exact match skipped them.
                if (found != null && objectNode(found).getAccess() >= 2 && config.checkViewAccess(user, pdu, (SnmpOID)found.getName()) == 0)
                    value = getValue(found, pdu);
                if (value == null)
                {
                    // Version 0 has no exception values, so a missing value fails the whole
                    // request with status 2 at this index.
                    if (version == 0)
                        return fail(error, 2, index);
                    if (cmd != -96)
                        value = SnmpDataType.END_OF_MIB_VIEW_OBJECT;
                    else
                        value = found != null || _root.findTableNode(oid) != null ? SnmpDataType.NO_SUCH_INSTANCE_OBJECT : SnmpDataType.NO_SUCH_OBJECT_OBJECT;
                    vb.setValue(value);
                    coll.add(new SnmpVarBind(oid, value));
                    return 0;
                }
                SnmpOID name = (SnmpOID)found.getName();
                // The binding takes the found name, so a next-style request answers with the
                // following variable's name.
                vb.setName(new SnmpOID(name));
                vb.setValue(value);
                coll.add(new SnmpVarBind(name, value));
                return 0;
            }
            catch (Exception e)
            {
                AppLogger.error(e);
                // Any exception from the MBean becomes status 5 at this binding.
                return fail(error, 5, index);
            }
        }

        /**
         * Checks every binding (TableSetChecker: type, access, RowStatus) and calls the preSet
         * hooks, then calls the setters; rows set to destroy are deleted.
         */
        public int processSet(SnmpPdu pdu, VacmUser user, SnmpVarBind[] vbs, VarBindCollector coll, SnmpError error)
        {
            int version = pdu.getVersion();
            MibNode[] nodes = new MibNode[vbs.length];
            Object[] values = new Object[vbs.length];
            ArrayList rowsWithStatus = new ArrayList();
            int i = 0;
            try
            {
                // Every binding is checked before any hook or setter runs, so one bad binding
                // stops the request with nothing called.
                for (; i < vbs.length; i++)
                {
                    SnmpOID oid = vbs[i].getName();
                    if (config.checkViewAccess(user, pdu, oid) != 0)
                        return fail(error, version == 0 ? 2 : 6, i);
                    nodes[i] = find(oid);
                    if (nodes[i] == null && _root.findTableNode(oid) == null)
                        return fail(error, version == 0 ? 2 : 17, i);
                    // A name with no node under a known table is checked as row creation.
                    // Otherwise the existing variable is checked.
                    if (nodes[i] == null ? TableSetChecker.validateRowBind(_root, i, rowsWithStatus, vbs[i], error, new ArrayList(), new Hashtable(), version) != 0
                            : TableSetChecker.validateVarBind(i, nodes[i], vbs[i], error, new Hashtable(), rowsWithStatus, version) != 0)
                        return 2;
                }
                for (i = 0; i < vbs.length; i++)
                {
                    SnmpOID oid = vbs[i].getName();
                    // An earlier binding of the same PDU may already have added this row, so find
                    // is tried again before a new row is made.
                    if (nodes[i] == null && (nodes[i] = find(oid)) == null)
                    {
                        // a new row: an entry object of the column's table, indexed by what follows the column
                        TableNode column = (TableNode)_root.findTableNode(oid).getFirstChild().getFirstChild();
                        while (!oid.startsWith((SnmpOID)column.getName()))
                            column = (TableNode)column.getNextSibling();
                        SnmpTableEntry row = column.snmpTable.newEntryInstance();
                        // The index is made of the sub-ids after the column's. For example, column
                        // 1.3.6.1.2.1.2.2.1.2 with oid 1.3.6.1.2.1.2.2.1.2.7 gives 7.
                        row.setIndexSuffix(oid.suboid(((SnmpOID)column.getName()).getLength(), oid.getLength()).toString());
                        column.snmpTable.addRow(row);
                        nodes[i] = find(oid);
                    }
                    // The value is converted once, so preSet and set receive the same object.
                    values[i] = toJava(objectNode(nodes[i]).getRealSyntaxType(), vbs[i].getValue());
                    hook(nodes[i], "preSetValue", vbs[i], pdu);
                    invokeIfPresent(nodes[i], "preSet", values[i], pdu);
                }
                // Setters run only after every preSet hook has returned.
                for (i = 0; i < vbs.length; i++)
                {
                    invoke(nodes[i], "set", values[i], SnmpValueFormatter.getObjectFullName(objectNode(nodes[i]).getRealSyntaxType(), useSnmpDataType), pdu);
                    hook(nodes[i], "postSetValue", vbs[i], pdu);
                    coll.add(new SnmpVarBind(vbs[i]));
                    snmpStats.addSnmpInTotalSetVars(1L);
                }
                // This runs after all setters. Each entry in rowsWithStatus that is not a scalar
                // has its row deleted.
                for (Object row : rowsWithStatus)
                {
                    if (!(row instanceof TableNode))
                        ((MibNode)row).getSnmpTable().deleteRow(((MibNode)row).getTableEntryObject());
                }
                return 0;
            }
            catch (Exception e)
            {
                // After the last loop, i may equal vbs.length, so the error index is clamped to
                // the last binding.
                return fail(error, TableSetChecker.toErrorStatus(e, version), Math.min(i, vbs.length - 1));
            }
        }

        /**
         * Calls preSetXxxValue, which the generator writes only with its preset option (in the PDU form).
         */
        private void invokeIfPresent(MibNode n, String method, Object value, SnmpPdu pdu) throws Exception
        {
            try
            {
                // Only MBeans in the PDU form are offered preSet. A missing preSet operation is
                // ignored.
                if (objectName(n).getKeyProperty("noPdu") == null)
                    invoke(n, method, value, null, pdu);
            }
            catch (NoSuchMethodException e)
            {
            }
        }

        /**
         * The value as the generated setters take it: int and String, or the SNMP value itself.
         */
        private Object toJava(byte syntax, SnmpDataType value)
        {
            String type = SnmpValueFormatter.getObjectName(syntax, useSnmpDataType);
            if (type.equals("int"))
                return Integer.valueOf(((SnmpInt)value).getValue());
            if (type.equals("String"))
                return value instanceof SnmpOctetString ? ((SnmpOctetString)value).toString2() : value.toString();
            return value;
        }
    }
}
