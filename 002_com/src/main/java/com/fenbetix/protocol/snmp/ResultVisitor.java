/*
 * Callback receiving one result's OID as text and as SnmpOID, plus type and value strings.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

public interface ResultVisitor {
    void apply(String oidString, SnmpOID oid, String type, String value) throws IOException;
}
