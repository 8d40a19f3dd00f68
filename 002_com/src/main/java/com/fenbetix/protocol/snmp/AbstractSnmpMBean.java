package com.fenbetix.protocol.snmp;

import java.util.Collection;

public abstract class AbstractSnmpMBean implements AbstractSnmpMBeanMBean {
   /**
    * Looks up the node for oid under root and marks it registered. The hooks below do nothing, and
    * the Collection form of preSetValue always returns true.
    */
   public AbstractSnmpMBean(MibTreeNode root, String oid) {
      this.node = (MibTreeNode)root.search(new SnmpOID(oid));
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

   MibTreeNode node;
}
