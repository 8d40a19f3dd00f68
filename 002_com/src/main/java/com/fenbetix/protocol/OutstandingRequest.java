/*
 * Holds one pending request: its PDU, a retry count starting at zero, and its owning requester.
 */
package com.fenbetix.protocol;

public class OutstandingRequest
{
   public Object pdu;

   public int retries;

   final SnmpRequester owner;

   public OutstandingRequest(SnmpRequester owner, Object pdu)
   {
      this.owner = owner;
      this.retries = 0;
      this.pdu = pdu;
   }
}
