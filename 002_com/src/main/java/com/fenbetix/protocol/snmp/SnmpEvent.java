/*
 * An SNMP agent event delivered as a protocol message: either an authentication failure or a
 * configuration reload, with an optional PDU attached.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ProtocolMessage;

public class SnmpEvent implements ProtocolMessage {
   public static final int AUTHENTICATION_FAILURE = 0;
   public static final int RELOAD_CONFIG = 1;
   /**
    * The type indexes this array directly, so only 0 and 1 have names; any other type makes
    * getTypeString and toString throw ArrayIndexOutOfBoundsException.
    */
   static final String[] typeNames = new String[]{"authenticationFailure event", "reloadConfig event"};
   int type;
   SnmpPdu pdu;

   public SnmpEvent(int type) {
      this.type = type;
   }

   public SnmpEvent(int type, SnmpPdu pdu) {
      this.type = type;
      this.pdu = pdu;
   }

   @Override
   public int getType() {
      return this.type;
   }

   public String getTypeString() {
      return typeNames[this.type];
   }

   public SnmpPdu getPdu() {
      return this.pdu;
   }

   @Override
   public String toString() {
      return this.getTypeString();
   }
}
