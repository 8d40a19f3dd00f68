/*
 * One table row: its OID, its index and a list of column values, ordered by OID.
 */
package com.fenbetix.protocol.snmp;

import java.util.LinkedList;

class TableRow implements Comparable
{
  LinkedList values = new LinkedList();
  SnmpOID oid;
  int index;

  public TableRow(int index, SnmpOID oid)
  {
    this.index = index;
    this.oid = oid;
  }

  public void add(Object obj)
  {
    values.add(obj);
  }

  public int compareTo(Object o)
  {
    // Expects an SnmpOID argument, as SnmpTable's binary search passes; any other type throws
    // ClassCastException.
    return compareTo( (SnmpOID) o);
  }

  public int compareTo(SnmpOID oid)
  {
    return this.oid.compareTo(oid);
  }
}
