package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of one SNMP table, by index suffix.
 */
public class CachedTable
{
    private final Map<String, SnmpRow> rows = new LinkedHashMap<String, SnmpRow>();

    public void addRow(SnmpRow row)
    {
        rows.put(row.getIndexSuffix(), row);
    }

    /**
     * Removes the row and the rows that depend on it; returns the OIDs of the removed rows.
     */
    public List<SnmpOID> deleteRow(SnmpRow row)
    {
        List<SnmpOID> oids = new ArrayList<SnmpOID>();
        if (rows.remove(row.getIndexSuffix()) != null)
        {
            oids.add(row.getOID());
            oids.addAll(row.deleteDependentRows());
        }
        return oids;
    }
}
