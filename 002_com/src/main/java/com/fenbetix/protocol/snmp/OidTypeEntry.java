/*
 * Pairs an OID parsed from a string with a data type. Entries sort by oid alone, so equal oids
 * compare equal whatever their type.
 */
package com.fenbetix.protocol.snmp;

final class OidTypeEntry implements Comparable
{
    final SnmpOID oid;
    final SnmpDataType dataType;

    OidTypeEntry(String str, SnmpDataType dataType)
    {
        this.oid = new SnmpOID(str);
        this.dataType = dataType;
    }

    @Override
    public int compareTo(Object o)
    {
        OidTypeEntry otherOid = (OidTypeEntry)o;
        return oid.compareTo(otherOid.oid);
    }
}
