/*
 * Holds one table column's type, name and parsed OID, and orders columns by OID.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;

class ColumnInfo implements Comparable {
  String type;
  String name;
  SnmpOID oid;

  ColumnInfo(String _type, String _name, String _oid) {
    type = _type;
    name = _name;
    // The OID string is parsed once here, so compareTo works on SnmpOID values, not on text.
    oid = new SnmpOID(_oid);
  }

  public int compareTo(Object _other) {
    ColumnInfo info = (ColumnInfo) _other;

    return oid.compareTo(info.oid);
  }
}
