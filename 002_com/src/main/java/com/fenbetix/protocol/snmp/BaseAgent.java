package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A simulated agent as the trap senders see it. The static methods send a trap to the trap sinks
 * of a configuration through the running agent that has that configuration.
 */
public abstract class BaseAgent extends ProtocolBase
{
    /**
     * The running agents, in the order they were started.
     */
    static final List<BaseAgent> agents = new CopyOnWriteArrayList<BaseAgent>();

    /**
     * Notifications leave only while the agent runs.
     */
    final BooleanSupplier trapAllowed = () -> isRunning();

    /**
     * True while the agent answers requests.
     */
    abstract boolean isRunning();

    /**
     * Seconds since the agent's SNMP engine started.
     */
    public abstract int getEngineTime();

    SnmpSession getInformSession(TrapDestination trapSink)
    {
        return config.getTrapSession(trapSink);
    }

    /**
     * Sends a trap or inform to every enabled trap sink. A null host and a port of 0 or less let
     * the system choose the local address and port the trap leaves from.
     */
    abstract void sendTrap(SnmpDataType trap, String host, int port);

    /**
     * Hundredths of a second since the agent started.
     */
    public abstract long getSysUpTime();

    /**
     * The configuration of the first running agent, or null when none runs.
     */
    public static AgentConfig getDefaultConfig()
    {
        // Agents are listed in start order, so this is the configuration of the agent started
        // earliest that still runs.
        return agents.isEmpty() ? null : agents.get(0).config;
    }

    /**
     * Matches by identity: a configuration with equal content but a different object finds no
     * agent.
     */
    static BaseAgent agentOf(AgentConfig config)
    {
        for (BaseAgent agent : agents)
        {
            if (agent.config == config)
                return agent;
        }
        return null;
    }

    private static void send(SnmpDataType trap, AgentConfig config)
    {
        BaseAgent agent = agentOf(config);
        if (agent == null)
        {
            AppLogger.error("No running agent has this configuration; the trap is not sent.");
            return;
        }
        agent.sendTrap(trap, null, 0);
    }

    public static void sendV1Trap(SnmpV1Trap trap, AgentConfig config)
    {
        send(trap, config);
    }

    public static void sendV2Trap(SnmpTrap trap, AgentConfig config)
    {
        send(trap, config);
    }

    /**
     * A v1 trap from the configuration's sysObjectID with the agent's current sysUpTime.
     */
    public static void sendV1Trap(int generic, int specific, SnmpVarBind[] varBinds, AgentConfig config)
    {
        BaseAgent agent = agentOf(config);
        // The configuration must not be null, since its sysObjectID is read before any agent is
        // looked up.
        SnmpV1Trap trap = new SnmpV1Trap(config.getSysObjectID());
        trap.setGeneric(generic);
        trap.setSpecific(specific);
        // With no running agent the timestamp is 0, and send then logs the failure and drops the
        // trap.
        trap.setTimestamp(agent == null ? 0 : agent.getSysUpTime());
        if (varBinds != null)
            trap.addVarBinds(varBinds);
        send(trap, config);
    }

    public static void sendV2Trap(SnmpOID trapOid, SnmpVarBind[] varBinds, AgentConfig config)
    {
        BaseAgent agent = agentOf(config);
        SnmpTrap trap = new SnmpTrap(agent == null ? 0 : agent.getSysUpTime(), trapOid);
        if (varBinds != null)
            trap.addVarBinds(varBinds);
        send(trap, config);
    }

    void sendV2AuthenticationFailureTrap()
    {
        // Sends through this agent directly, whether or not it is in the running list.
        sendTrap(new SnmpTrap(getSysUpTime(), SnmpV2Notification.AUTHENTICATION_FAILURE_TRAP_OID), null, 0);
    }
}
