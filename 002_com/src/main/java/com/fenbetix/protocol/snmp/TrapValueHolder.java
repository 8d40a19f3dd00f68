/*
 * Holds one SNMP data value together with an untyped list of entries.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class TrapValueHolder {
   SnmpDataType value;
   ArrayList entries;
}
