/*
 * Adds a settable description to SnmpTarget3 and passes all five constructor arguments unchanged
 * to its constructor.
 */
package com.fenbetix.util;

public class SnmpDescribedEntry extends com.fenbetix.protocol.snmp.SnmpTarget3
{
    /**
     * Starts empty, so getDescription returns null only after setDescription(null).
     */
    private String description = "";
    public SnmpDescribedEntry(String oid, int syntax, String name, int access, boolean cacheable)
    {
        super(oid, syntax, name, access, cacheable);
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public String getDescription()
    {
        return description;
    }
}
