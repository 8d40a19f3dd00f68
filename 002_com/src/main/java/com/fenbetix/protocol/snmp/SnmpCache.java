/*
 * Groups an OidMap store with two hashtables for lookups by OID and by name; all three start empty
 * and are reached directly within the package.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Hashtable;

import com.fenbetix.util.OidMap;

class SnmpCache implements Serializable {
   OidMap store;
   Hashtable byOid;
   Hashtable byName;

   SnmpCache() {
      this.store = new OidMap();
      this.byOid = new Hashtable();
      this.byName = new Hashtable();
   }
}
