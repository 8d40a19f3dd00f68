/*
 * Carries either a version 1 trap or a request id, error status and variable bindings; both
 * constructors set the PDU type to 1.
 */
package com.fenbetix.protocol.snmp;

class PduPayload extends PduBase
{
  int requestId;
  int errorStatus;
  SnmpVarBind[] varBinds;
  SnmpV1Trap trap;

  public PduPayload(SnmpV1Trap trap)
  {
	  this.trap =trap;
	  this.pduType = 1;
  }

  public PduPayload(int requestId, int errorStatus, SnmpVarBind[] vars)
  {
    this.pduType = 1;
    this.requestId = requestId;
    this.errorStatus = errorStatus;
    this.varBinds = vars;
  }
}
