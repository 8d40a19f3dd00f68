/*
 * Declares paired pre-set and post-set hooks for a variable binding, taking either the request PDU
 * or a collection; only the collection form of preSetValue returns a boolean.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Collection;

public interface SnmpBaseGroupMBean extends Serializable {
   void preSetValue(SnmpVarBind bind, SnmpPdu pdu);

   void postSetValue(SnmpVarBind bind, SnmpPdu pdu);

   boolean preSetValue(SnmpVarBind bind, Collection collection);

   void postSetValue(SnmpVarBind bind, Collection collection);
}
