/*
 * Maps SNMP OIDs to values with longest-prefix lookup. put files each key into an OidPrefixEntry
 * bucket for its OID length, and the buckets sit in a TreeMap ordered longest first. get walks the
 * buckets and looks up the query's leading suboid of each bucket's length, returning the first
 * stored value it finds.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class OidMap
{
  Hashtable entries = new Hashtable();
  private static final PrefixLengthComparator prefixComparator = new PrefixLengthComparator();
  TreeMap prefixGroups = new TreeMap(prefixComparator);

  public void clear()
  {
    entries.clear();
    prefixGroups.clear();
  }


  public void put(String oid, Object value)
  {
    this.put(new SnmpOID(oid), value);
  }


  public void put(SnmpOID oid, Object value)
  {
	OidPrefixEntry ent = new OidPrefixEntry(this, oid);
    // The comparator looks only at length, so this finds the bucket for any OID with as many
    // components; a new bucket is stored only when none exists.
    OidPrefixEntry existing = (OidPrefixEntry)prefixGroups.get(ent);
    if(existing != null)
    {
      // Hashtable rejects null values, so a null value throws here; this keeps null from get
      // meaning no match.
      existing.valuesByOid.put(oid, value);
		return;
    }
	ent.valuesByOid = new Hashtable();
    ent.valuesByOid.put(oid, value);
    prefixGroups.put(ent, ent);
  }

  public Object get(String oid)
  {
    return this.get(new SnmpOID(oid));
  }


  public Object get(SnmpOID oid)
  {
    int len = oid.getLength();
    Collection entries = prefixGroups.values();
    Iterator i = entries.iterator();
    // groups are ordered by descending prefix length, so the longest matching prefix wins
    while(i.hasNext())
    {
      OidPrefixEntry ent = (OidPrefixEntry)i.next();
      // Buckets longer than the query cannot prefix it and are skipped.
      if(ent.prefixLength > len)
      {
        continue;
      }
      Object value = ent.valuesByOid.get(oid.suboid(0, ent.prefixLength));
      if(value == null)
      {
		continue;
      }
      return value;
    }
    return null;
  }
}
