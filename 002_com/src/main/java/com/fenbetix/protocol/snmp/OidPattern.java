/*
 * Describes an OID pattern: a name, a base oid, a per-position wildcards mask, an exact flag and a
 * min/max index range. matches tests a candidate OID against the base, and copy builds a new
 * pattern from the same values. The constructor clones the wildcards array, so later changes to
 * the caller's array don't affect the pattern.
 */
package com.fenbetix.protocol.snmp;

final class OidPattern
{
    final String name;
    final SnmpOID oid;
    // 为 true 的位置必须与 oid 相同，为 false 的位置不比较
    boolean wildcards[];
    final boolean readOnly;
    boolean exact;
    int minIndex;
    int maxIndex;

    OidPattern(String name, SnmpOID oid, boolean[] wildcards, boolean exact, int minIndex, int maxIndex, boolean readOnly)
    {
        this.name = name;
        this.oid = new SnmpOID(oid);
        this.wildcards = wildcards.clone();
        this.exact = exact;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.readOnly = readOnly;
    }

    OidPattern copy()
    {
        return new OidPattern(name, oid, wildcards, exact, minIndex, maxIndex, readOnly);
    }

    /**
     * The candidate must be at least as long as the base, and its extra trailing arcs are ignored.
     * Positions past the end of wildcards are always compared. Example: base 1.3.6 with mask
     * {true,false} matches 1.7.6.4.
     */
    boolean matches(SnmpOID oid)
    {
        if(oid.getLength() < this.oid.getLength())
            return false;

        for(int i = 0; i < this.oid.getLength(); i++)
        {
            if(i >= wildcards.length || wildcards[i])
            {
                if(this.oid.get(i) != oid.get(i))
                    return false;
            }
        }

        return true;
    }
}
