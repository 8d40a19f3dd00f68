package com.fenbetix.protocol.snmp;

import bsh.Interpreter;

import com.fenbetix.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

/**
 * The data of one data file of a simulated agent: its managed objects sorted by OID, the traps,
 * scripts and thresholds it defines, and the BeanShell interpreter its scripts run in. Objects
 * with several values (data sets) move to the next set every interval seconds.
 */
public class AgentInstance
{
    /**
     * Set for the free edition, which simulates only the first 100 instances of a data file.
     */
    public static boolean IS_FREE = false;

    private static final Random random = new Random();

    /**
     * The agent that owns this data and sends its traps.
     */
    final SimulatorAgent sender;
    final TrapTimer scheduler;
    final String dataSource;
    final Interpreter interpreter = new Interpreter();
    /**
     * MibVariable objects sorted by OID.
     */
    final ArrayList managedObjects = new ArrayList();
    /**
     * TrapValueHolder by trap name, and TextValueNode scripts by script name.
     */
    Hashtable traps;
    Hashtable scripts;
    SnmpTarget2 thresholds;
    String readCommunity;
    String initScript;
    String destroyScript;
    long timeOffset;
    /**
     * The data set that answers now, and the number of data sets.
     */
    int instanceIndex = 0;
    int instanceCount = 1;
    boolean multipleInstance = false;
    /**
     * Seconds between data sets.
     */
    int interval;
    private RepeatingTask advanceTask;
    private PeriodicTask thresholdTask;

    AgentInstance(SimulatorAgent sender, String dataFile) throws Exception
    {
        this.sender = sender;
        this.scheduler = sender.scheduler;
        this.dataSource = dataFile;
        interpreter.set("context", new SimulatorContextImpl(this));
        interpreter.eval("importObject(context);");

        SimulatorConfigHandler data = new SimulatorConfigHandler(dataFile, this);
        traps = data.variables;
        scripts = data.scripts;
        thresholds = data.thresholds;
        initScript = data.initScript;
        destroyScript = data.destroyScript;
        // At least one data set, so a file without value lists still has set 0, and advance()
        // never moves past it.
        instanceCount = Math.max(1, data.getMaxValueCount());
        Properties settings = data.getInstanceSettings();
        if (settings != null)
        {
            readCommunity = settings.getProperty("readCommunity");
            String value = settings.getProperty("interval");
            if (value != null && value.trim().length() > 0)
                interval = Integer.parseInt(value.trim());
        }
        timeOffset = data.getTimeOffset();
        for (Object o : data.instanceNodes)
        {
            TextValueNode node = (TextValueNode)o;
            if (node.getValues() == null)
                continue;
            // The free-edition limit counts only nodes that have values, because value-less nodes
            // were skipped above.
            if (IS_FREE && managedObjects.size() >= 100)
                break;
            managedObjects.add(new MibVariable(node.getAttributes(), node.getValues(), scripts, traps, this));
        }
        // Required by every binarySearch below. binarySearch calls MibVariable.compareTo with an
        // SnmpOID key, while this sort compares MibVariables, so compareTo must handle both.
        Collections.sort(managedObjects);
    }

    public AgentConfig getConfig()
    {
        return sender.getConfig();
    }

    public long getSysUpTime()
    {
        return sender.getSysUpTime();
    }

    static Random getRandom()
    {
        return random;
    }

    void setMultipleInstance(boolean multipleInstance)
    {
        this.multipleInstance = multipleInstance;
    }

    /**
     * Moves every object to the next data set; the last set stays once it is reached.
     */
    void advance()
    {
        // With instanceCount 3, the index goes 0, 1, 2 and then stays at 2.
        if (instanceIndex + 1 >= instanceCount)
            return;
        instanceIndex++;
        for (Object o : managedObjects)
            ((MibVariable)o).resolveScript(scripts, instanceIndex);
    }

    void start() throws Exception
    {
        // Every start begins again at the first data set.
        instanceIndex = 0;
        if (initScript != null)
            eval(initScript);
        // Data sets only rotate when several are in use and a positive interval is set. An
        // interval of 0 keeps set 0.
        if (multipleInstance && interval > 0)
        {
            // The interval is in seconds, so 30 becomes 30000 ms.
            advanceTask = new RepeatingTask(this, interval * 1000);
            advanceTask.start();
        }
        if (thresholds != null && thresholds.entries != null)
        {
            thresholdTask = new PeriodicTask(thresholds, this, null);
            thresholdTask.start();
        }
    }

    void stop()
    {
        if (advanceTask != null)
            advanceTask.terminateHandler();
        if (thresholdTask != null)
            thresholdTask.close();
        // Cleared so a second stop() does nothing to the old tasks, and start() can create new
        // ones.
        advanceTask = null;
        thresholdTask = null;
        // A failing destroy script is only logged, so stop() always completes.
        try
        {
            if (destroyScript != null)
                eval(destroyScript);
        }
        catch (Exception e)
        {
            AppLogger.error(e);
        }
    }

    Object eval(String script) throws Exception
    {
        // One interpreter serves the value scripts, trap scripts and on-set scripts, which may run
        // on different threads.
        synchronized (interpreter)
        {
            return interpreter.eval(script);
        }
    }

    MibVariable find(SnmpOID oid)
    {
        int i = Collections.binarySearch(managedObjects, oid);
        return i < 0 ? null : (MibVariable)managedObjects.get(i);
    }

    MibVariable findByName(String name)
    {
        for (Object o : managedObjects)
        {
            if (name.equals(((MibVariable)o).name))
                return (MibVariable)o;
        }
        return null;
    }

    /**
     * The first active object after oid that the request's view lets through, or null at the end.
     */
    MibVariable next(SnmpOID oid, ProtocolBase agent, VacmUser user, SnmpPdu pdu)
    {
        int i = Collections.binarySearch(managedObjects, oid);
        // When oid is not found, -i - 1 is its insertion point (e.g. -3 gives 2). When it is
        // found, the search starts at the object after it.
        i = i < 0 ? -i - 1 : i + 1;
        for (; i < managedObjects.size(); i++)
        {
            MibVariable var = (MibVariable)managedObjects.get(i);
            // Objects that are inactive in the current set, or that the view refuses (non-zero),
            // are skipped and the search continues.
            if (var.isActive(instanceIndex) && agent.config.checkViewAccess(user, pdu, var.getOID()) == 0)
                return var;
        }
        return null;
    }

    /**
     * True when an object lies under the OID without its last sub-identifier, so a missing OID is
     * a missing instance of a known object rather than an unknown object.
     */
    boolean hasObjectType(SnmpOID oid)
    {
        // An OID with fewer than two sub-identifiers has no parent to look under.
        if (oid.getLength() < 2)
            return false;
        SnmpOID parent = oid.suboid(0, oid.getLength() - 1);
        int i = Collections.binarySearch(managedObjects, parent);
        // The first object at or after parent is the only candidate. If it does not start with
        // parent, none does.
        i = i < 0 ? -i - 1 : i;
        return i < managedObjects.size() && ((MibVariable)managedObjects.get(i)).getOID().startsWith(parent);
    }

    /**
     * The current value; a value script is run and its result taken in the object's type. Null
     * when the object has no value.
     */
    SnmpDataType getValue(MibVariable var) throws Exception
    {
        ScriptEntry script = var.getScript(instanceIndex);
        // Without a script, the stored value of the current set is returned.
        if (script == null || script.getText() == null)
            return var.getValue(instanceIndex);
        return toValue(eval(script.getText()), var.getValues().getType());
    }

    private static SnmpDataType toValue(Object result, int type)
    {
        // A script returning null leaves the object without a value.
        if (result == null)
            return null;
        if (result instanceof SnmpDataType)
            return (SnmpDataType)result;
        return SnmpTypes.convertToSnmpDataType(type, result.toString());
    }

    /**
     * Sends the traps an object defines for a get or for a set of it.
     */
    void generateTraps(MibVariable var, boolean set, SnmpPdu pdu)
    {
        if (var.trapGenerators == null)
            return;
        for (TrapGenerator generator : var.trapGenerators)
        {
            // Generators whose enabled flag matches set fire. With set false, these are the
            // get-time traps.
            if (generator.enabled == set)
                sendTrap(generator.responseHandler, generator.retryCount, pdu);
        }
    }

    /**
     * After a set of var: its on-set script runs on the agent's timer, then its on-set traps go.
     */
    void setDone(MibVariable var, SnmpPdu pdu)
    {
        if (var.getScriptOnSet() != null)
        {
            final ScriptOnSetTask task = new ScriptOnSetTask(this, var, pdu);
            // Run on the agent's timer with no delay, and under the interpreter lock, so it cannot
            // interleave with other scripts.
            scheduler.schedule(0, () -> {
                synchronized (interpreter)
                {
                    task.run();
                }
            });
        }
        // These traps go out at once and may be sent before the scheduled on-set script has run.
        generateTraps(var, true, pdu);
    }

    /**
     * Sends a trap of the data file count times, with the current sysUpTime and the values of its
     * variables at the time of sending.
     */
    void sendTrap(TrapValueHolder trap, int count, SnmpPdu pdu)
    {
        if (trap == null)
            return;
        for (int n = 0; n < count; n++)
        {
            try
            {
                // Each send works on a copy, so the template never collects the varbinds added
                // below.
                SnmpDataType copy = trap.value.copy();
                long now = getSysUpTime() + timeOffset;
                // The time is the agent's sysUpTime plus the file's timeOffset. Anything that is
                // not a v2 notification is treated as a v1 trap.
                if (copy instanceof SnmpV2Notification)
                    ((SnmpV2Notification)copy).setSysUpTime(now);
                else
                    ((SnmpV1Trap)copy).setTimestamp(now);
                if (trap.entries != null)
                {
                    for (Object o : trap.entries)
                    {
                        SnmpVarBind vb = varBindOf((InstanceDef)o);
                        if (vb != null)
                            ((AbstractPdu)copy).addVarBind(vb);
                    }
                }
                // A failure is logged per send, and the remaining sends of the count still run.
                sender.sendTrap(copy, null, 0);
            }
            catch (Exception e)
            {
                AppLogger.error(e);
            }
        }
    }

    /**
     * A trap variable: the current value of the object it names, or its script's result, or its
     * own value.
     */
    private SnmpVarBind varBindOf(InstanceDef def) throws Exception
    {
        if (def.label != null)
        {
            MibVariable var = findByName(def.label);
            if (var == null)
            {
                AppLogger.warn("No instance named " + def.label);
                return null;
            }
            return new SnmpVarBind(var.getOID(), getValue(var));
        }
        // Trap variables without a label always use data set 0, not the current set.
        ScriptEntry script = def.getScript(0);
        if (script != null && script.getText() != null)
            return new SnmpVarBind(def.getOID(), toValue(eval(script.getText()), def.type));
        return new SnmpVarBind(def.getOID(), def.getValue(0));
    }
}
