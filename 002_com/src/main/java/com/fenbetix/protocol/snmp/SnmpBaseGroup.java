/*
 * Base for MIB groups: the constructor finds the TableNode at the given OID under root and marks
 * it registered, and all set hooks default to doing nothing.
 */
package com.fenbetix.protocol.snmp;

import java.util.Collection;

public abstract class SnmpBaseGroup implements SnmpBaseGroupMBean {
   /**
    * If search returns null, setRegistered throws NullPointerException; a node of another type
    * throws ClassCastException.
    */
   public SnmpBaseGroup(TableNode root, String oid) {
      this.node = (TableNode)root.search(new SnmpOID(oid));
      this.node.setRegistered(true);
   }

   public void preSetValue(SnmpVarBind bind, SnmpPdu pdu) {
   }

   public void postSetValue(SnmpVarBind bind, SnmpPdu pdu) {
   }

   public boolean preSetValue(SnmpVarBind bind, Collection collection) {
      return true;
   }

   public void postSetValue(SnmpVarBind bind, Collection collection) {
   }

   TableNode node;
}
