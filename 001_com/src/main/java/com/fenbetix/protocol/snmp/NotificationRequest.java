/*
 * Carries a notification as a PDU of type 2, built either from a target OID with its varbinds or
 * from a ready SnmpTrap.
 */
package com.fenbetix.protocol.snmp;

class NotificationRequest
  extends PduBase
{
  SnmpOID oid;
  SnmpVarBind[] varBinds;
  SnmpTrap trap;
  
  public NotificationRequest(SnmpOID address, SnmpVarBind[] varbinds)
  {
    pduType = 2;
    oid = address;
    varBinds = varbinds;
  }
  
  public NotificationRequest(SnmpTrap trap)
  {
    pduType = 2;
    this.trap = trap;
  }
}
