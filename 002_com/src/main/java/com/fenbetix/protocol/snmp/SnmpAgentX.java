package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.util.Vector;

/**
 * Base of the generated master and subagent agents (P6 agentType 1 and 2).
 */
public abstract class SnmpAgentX
{
    /** The open subagent sessions of this program. */
    static Vector sessions = new Vector();

    void fireEvent(SubagentEvent event)
    {
        AppLogger.info("AgentX: " + event);
    }
}
