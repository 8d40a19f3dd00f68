package com.fenbetix.jobs;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.protocol.snmp.SnmpVarBind;

/** One variable binding of a notification or event, as text: OID, value type name and value. */
public final class NotificationVariable {
  public String oid;
  /** A value type name of the data and trap files, e.g. "OctetString" or "Counter32". */
  public String type = "OctetString";
  public String value = "";

  /** The SNMP value that type and value describe. */
  public SnmpDataType decode() {
    // A null value is decoded as the empty string.
    return SnmpTypes.convertToSnmpDataType(type, value == null ? "" : value);
  }

  public static NotificationVariable encode(SnmpVarBind bind) {
    NotificationVariable variable = new NotificationVariable();
    variable.oid = bind.getName().toString();
    SnmpDataType data = bind.getValue();
    // The stored type is the type name that SnmpTypes gives for the value's type code, not the
    // code itself.
    variable.type = SnmpTypes.getTypeString(data.getType());
    variable.value = data.toString();
    return variable;
  }
}
