package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;

/**
 * The SubagentApi interface defines APIs used by a SNMP subagent in order to
 * cooperate with a SNMP master agent.
 */
public interface SubagentApi extends Serializable {
    /**
     * Registers specified objects to the agent via AgentX protocol.
     *
     * @param subtree the root OID of the subtree. It also be specified as
     *                dotted String. For example, <code>"1.3.6.1.2.1.25"</code>
     */
    public int register(String subtree) throws IOException;

    /**
     * Registers specified objects to the agent via AgentX protocol.
     *
     * @param subtree      the root OID of the subtree. It also be specified as
     *                     dotted String. For example, <code>"1.3.6.1.2.1.25"</code>
     * @param rangeSubid   range parameter.
     * @param upperBound   range parameter.
     * @param priority     registration priority
     */
    public int register(String subtree, int rangeSubid, long upperBound, int priority) throws IOException;

    /**
     * Unregisters subtrees that are implemented by this Subagent.
     */
    public void unregister() throws IOException;

    /**
     * Unregisters the subtree by a specified index.
     *
     * @param index the index of the subtree, which is previously registered by
     *              calling {@link #register(String)}.
     * @return true if the unregistration operation succeeds, otherwise returns false.
     */
    public boolean unregister(int index) throws IOException;

    /**
     * Unregisters the subtree by sending unregistration PDU immediately.
     *
     * @param subtree The root of objects which to be unregister.
     * @return true if the unregistration operation succeeds, otherwise
     * returns false.
     */
    public boolean unregister(String subtree) throws IOException;

    /**
     * Unregister the subtree, given its position, and range parameters,
     * by sending unregistration PDU immediately.
     *
     * @param subtree    The root of objects which to be unregister.
     * @param rangeSubid range parameter.
     * @param upperBound range parameter.
     */
    public boolean unregister(String subtree, int rangeSubid, long upperBound) throws IOException;

    /**
     * Allocates table row indexes that could be used when registerring a new subtree.
     *
     * @param vbs the varbinds whose indexes are to be allocated
     */
    public SnmpError allocateTableIndices(SnmpVarBind[] vbs)
            throws IOException;

    /**
     * In AgentXSession, option 0 is a plain allocation, 1 requests new indexes and 2 any indexes.
     * For 1 and 2 the array is overwritten with the returned varbinds.
     */
    public SnmpError allocateTableIndices(SnmpVarBind[] vbs, int option)
            throws IOException;

    /**
     * Returns SnmpError.NO_ERROR on success, else the error status and index from the master's
     * reply.
     */
    public SnmpError deallocateTableIndices(SnmpVarBind[] vbs)
            throws IOException;

    /**
     * Sends a trap to the master agent.
     */
    public boolean sendTrap(SnmpVarBind[] vbs)
            throws IOException;

    /**
     * Sends the trap's varbinds. The first must be sysUpTime or snmpTrapOID, otherwise
     * IllegalArgumentException is thrown.
     */
    public boolean sendTrap(SnmpTrap trap)
            throws IOException;

    /**
     * In AgentXSession, a null or blank context is stored as null.
     */
    public void setContext(String context);

    public String getContext();


    /**
     * Returns whether the master answered the ping successfully, using the current context.
     */
    public boolean pingMasterAgent() throws IOException;

    /**
     * Disconnects the connection to the master agent side.
     */
    public void close();

    /**
     * True until close has run.
     */
    public boolean isActive();
}
