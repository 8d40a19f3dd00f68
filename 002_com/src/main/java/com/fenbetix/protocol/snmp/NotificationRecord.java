/*
 * A serializable record of a name, an OID, a count and an untyped list of entries, tied to its
 * owning BaseAgent.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

class NotificationRecord implements Serializable {
   NotificationRecord(BaseAgent owner) {
      this.owner = owner;
      this.entries = new ArrayList();
   }

   String name;
   SnmpOID oid;
   int count;
   ArrayList entries;
   final BaseAgent owner;
}
