/*
 * Fixed tag and label plus mutable count, size, text, raw and oid fields.
 */
package com.fenbetix.protocol.snmp;

final class SnmpTagEntry
{
    final int tag;
    final String label;
    int count;
    int size;
    String text;
    byte[] raw;
    SnmpOID oid;

    SnmpTagEntry(int tag, String label)
    {
        this.tag = tag;
        this.label = label;
    }
}
