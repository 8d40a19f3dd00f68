/*
 * Exposes an OID with its current value and error state, and updates that value.
 */
package com.fenbetix.protocol.snmp;

interface SnmpValueHolder {
    SnmpOID getOID();

    ContextIndex getScript();

    boolean isError(boolean z);

    int getErrorStatus(boolean z);

    void updateValue(Object obj);

    SnmpDataType getValue();
}
