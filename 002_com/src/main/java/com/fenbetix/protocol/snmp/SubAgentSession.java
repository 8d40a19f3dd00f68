package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep their fields serializable or mark them
 * transient.
 */
public interface SubAgentSession
  extends Serializable
{
  public int register(String paramString)
    throws IOException;
  
  public int register(String paramString, int paramInt1, long paramLong, int paramInt2)
    throws IOException;
  
  public void unregister()
    throws IOException;
  
  public boolean unregister(int paramInt)
    throws IOException;
  
  public boolean unregister(String paramString)
    throws IOException;
  
  public boolean unregister(String paramString, int paramInt, long paramLong)
    throws IOException;
  
  /**
   * Problems come back as an SnmpError, and IOException covers transport failure.
   */
  public SnmpError allocateTableIndices(SnmpVarBind[] paramArrayOfSnmpVarBind)
    throws IOException;
  
  public SnmpError allocateTableIndices(SnmpVarBind[] paramArrayOfSnmpVarBind, int paramInt)
    throws IOException;
  
  public SnmpError deallocateTableIndices(SnmpVarBind[] paramArrayOfSnmpVarBind)
    throws IOException;
  
  public boolean sendTrap(SnmpVarBind[] paramArrayOfSnmpVarBind)
    throws IOException;
  
  public boolean sendTrap(SnmpTrap paramSnmpTrap)
    throws IOException;
  
  /**
   * The context is set separately from register, so calls made before setContext use whatever the
   * implementation holds by default.
   */
  public void setContext(String paramString);
  
  public String getContext();

  public boolean pingMasterAgent()
		    throws IOException;
  
  public void close();
  
  public boolean isActive();
}
