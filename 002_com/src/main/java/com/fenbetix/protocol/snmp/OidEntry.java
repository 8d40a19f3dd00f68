/*
 * Links an OID to an index, a name and a DialogPanel handler under an AgentServer.
 */
package com.fenbetix.protocol.snmp;

class OidEntry implements Comparable {
   OidEntry(AgentServer owner, SnmpOID oid, int index, DialogPanel handler, String name) {
      this.owner = owner;
      this.oid = oid;
      this.handler = handler;
      this.index = index;
      this.name = name;
   }

   /**
    * Ordering uses the OID alone, so entries with equal OIDs compare as 0 whatever their index,
    * name or handler.
    */
   public int compareTo(Object o) {
      OidEntry other = (OidEntry)o;
      return this.oid.compareTo(other.oid);
   }

   final AgentServer owner;
   SnmpOID oid;
   DialogPanel handler;
   int index;
   String name;
}
