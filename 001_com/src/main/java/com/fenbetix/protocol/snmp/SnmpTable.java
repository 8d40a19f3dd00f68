/*
 * Tabulates SNMP results as rows kept sorted by OID: inc counts a new column, and add appends a
 * varbind's value text to its OID's row, creating the row when absent.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.IntHolder;
import com.fenbetix.util.ListUtil;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Table is used to tabulate the results from SNMP requests.
 */
class SnmpTable
{
  LinkedList rows = new LinkedList();
  int rowCount = 0;

  public void inc()
  {
    rowCount++;
  }

  public void add(int index, SnmpVarBind vb)
  {
    SnmpOID oid = vb.getName();
    // A negative result means no row has this OID yet.
    int rowIndex = Collections.binarySearch(rows, oid);
    String value = vb.getValue().toString();
    TableRow row = null;
    if (rowIndex < 0)
    {
      IntHolder ind = new IntHolder( -1);
      ListUtil.binarySearchNextElement(rows, oid, ind);

      row = new TableRow(index, oid);
      // A new row is padded with NA for each earlier column, so with rowCount 3 it gets two NA
      // entries before the value.
      for (int i = 0; i < this.rowCount - 1; i++)
        row.add(SnmpValues.NA);

      row.add(value);
      if (ind.getValue() >= 0)
        rows.add(ind.getValue(), row);
      else
        rows.add(row);
    }
    else
    {
      row = (TableRow) rows.get(rowIndex);
      row.add(value);
    }
  }
}
