package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * It represents a range of SNMP OID
 *
 */
public class OidRange implements Serializable, Comparable
{
    SnmpOID startOid;
    SnmpOID endOid;

    /**
     * Creates a range of SNMP OID with only one OID in the range.
     * @param startOid first OID in the range.
     */
    public OidRange(String startOid)
    {
        this(new SnmpOID(startOid));
    }

    /**
     * Creates a range of SNMP OID
     * @param startOid first OID in the range.
     * @param endOid last OID in the range. It can be null or zero-length string,
     * for which the range will contain only one OID.
     */
    public OidRange(String startOid, String endOid)
    {
        // An end OID that is blank after trimming counts as absent, which gives a single-OID
        // range.
        this(new SnmpOID(startOid), (endOid == null || endOid.trim().length() == 0) ? null: new SnmpOID(endOid));
    }

    /**
     * Creates a range of SNMP OID with only one OID in the range.
     * @param startOid first OID in the range.
     */
    public OidRange(SnmpOID startOid)
    {
        this(startOid, null);
    }

    /**
     * Creates a range of SNMP OID
     * @param startOid first OID in the range.
     * @param endOid last OID in the range. It can be null, for which
     * the range will contain only one OID.
     */

    public OidRange(SnmpOID startOid, SnmpOID endOid)
    {
        this.startOid = startOid;
        this.endOid = endOid;
    }

    public OidRange(OidRange rangeToCopy)
    {
        // Copies are made of the OIDs, so changing the copy's bounds does not affect the source.
        this.startOid = new SnmpOID(rangeToCopy.startOid);
        if (rangeToCopy.endOid != null)
            this.endOid = new SnmpOID(rangeToCopy.endOid);
    }

    public int compareTo(Object obj)
    {
        // Ranges are ordered by start OID only; two ranges with the same start compare as equal
        // whatever their ends.
        return this.startOid.compareTo(((OidRange)obj).startOid);
    }

    public String toString()
    {
        // The output has the form "start" or "start:end".
        String ret = "" + startOid;
        if (endOid != null)
            ret += ":" + endOid;

        return ret;
    }
}
