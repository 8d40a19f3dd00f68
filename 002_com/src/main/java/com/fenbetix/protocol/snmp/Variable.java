/*
 * Contract for a value addressed by an OID, with per-index access to its script, error state and
 * value, and a way to update that value.
 */
package com.fenbetix.protocol.snmp;

public interface Variable {
  SnmpOID getOID();

  ScriptEntry getScript(int index);

  boolean isError(int index, boolean flag);

  int getErrorStatus(int index, boolean flag);

  void updateValue(int index, Object value);

  SnmpDataType getValue(int index);
}
