/*
 * Bucket of OidMap values whose keys all share one OID length; OidMap fills valuesByOid after
 * construction.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;

class OidPrefixEntry
{
  final OidMap owner;
  int prefixLength;
  Hashtable valuesByOid;

  OidPrefixEntry(OidMap map,SnmpOID prefix)
  {
    owner = map;
    valuesByOid = null;
    prefixLength = prefix.getLength();
  }
}
