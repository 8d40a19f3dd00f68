package com.fenbetix.protocol.snmp.codegen;

/**
 * A generated group or table MBean: its JMX object name, class name, kind and OID.
 */
class ObjectInfo {
  String objectName;
  String name;
  /**
   * Tells a table MBean from a group MBean; oid is kept as text.
   */
  boolean isTable;
  String oid;

  ObjectInfo(String _objectName, String _name, boolean _isTable, String _oid) {
    objectName = _objectName;
    name = _name;
    isTable = _isTable;
    oid = _oid;
  }
}
