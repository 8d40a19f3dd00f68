package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;

/**
 * Orders by OID only, so sorting puts columns in OID order regardless of name.
 */
class ColumnInfo implements Comparable {
  String name;
  String mibNodeName;
  SnmpOID oid;

  ColumnInfo(String _name, String _mibNodeName, String _oid) {
    name = _name;
    mibNodeName = _mibNodeName;
    oid = new SnmpOID(_oid);
  }

  public int compareTo(Object _other) {
    ColumnInfo info = (ColumnInfo) _other;

    return oid.compareTo(info.oid);
  }
}
