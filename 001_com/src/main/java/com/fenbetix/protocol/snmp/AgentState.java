package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains a back-up copy of current states.
 */
class AgentState implements Serializable
{
    long timeStamp;

    /**
     * Starts empty, while timeStamp stays 0 until assigned.
     */
    ArrayList entries;

    final TrapQueue agent;

    AgentState(TrapQueue agent)
    {
        this.agent = agent;
        entries = new ArrayList();
    }
}
