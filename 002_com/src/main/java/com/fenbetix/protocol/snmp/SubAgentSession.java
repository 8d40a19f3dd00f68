/*
 * Declares the session API a subagent uses toward a master agent: registering and unregistering
 * subtrees, allocating and releasing table indices, sending traps, handling a context, pinging and
 * closing. Every network-facing operation may throw IOException.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;

/**
 * Because the interface extends Serializable, an implementation's fields must be serializable or
 * transient for the session to be written out.
 */
public interface SubAgentSession
  extends Serializable
{
  public int register(String subtree)
    throws IOException;
  
  public int register(String subtree, int rangeSubid, long upperBound, int priority)
    throws IOException;
  
  public void unregister()
    throws IOException;
  
  public boolean unregister(int index)
    throws IOException;
  
  public boolean unregister(String subtree)
    throws IOException;
  
  public boolean unregister(String subtree, int rangeSubid, long upperBound)
    throws IOException;
  
  public SnmpError allocateTableIndices(SnmpVarBind[] varBinds)
    throws IOException;
  
  public SnmpError allocateTableIndices(SnmpVarBind[] varBinds, int mode)
    throws IOException;
  
  public SnmpError deallocateTableIndices(SnmpVarBind[] varBinds)
    throws IOException;
  
  public boolean sendTrap(SnmpVarBind[] varBinds)
    throws IOException;
  
  public boolean sendTrap(SnmpTrap trap)
    throws IOException;
  
  public void setContext(String context);
  
  public String getContext();

  public boolean pingMasterAgent()
		    throws IOException;
  
  public void close();
  
  public boolean isActive();
}
