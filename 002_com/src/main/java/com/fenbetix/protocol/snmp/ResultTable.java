/*
 * Collects SNMP results into rows kept in OID order, with one column per pass counted through
 * inc(). add looks up a row by binary search on the OID. A new row is padded with NA for each
 * earlier column before the value goes in, so every row stays aligned with count.
 */
package com.fenbetix.protocol.snmp;

import java.util.Collections;
import java.util.LinkedList;

import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.LicensedValue;

class ResultTable {
  LinkedList rows = new LinkedList();
  int count = 0;

  public void inc() {
    ++this.count;
  }

  public void add(int index, SnmpVarBind vb) {
    SnmpOID oid = vb.getName();
    var flags = SnmpOID.controlFlags();
    // The rows must stay sorted for this search to work; new rows keep that order by being
    // inserted at the position binarySearchNextElement reports.
    int idx = Collections.binarySearch(this.rows, oid);
    String value = vb.getValue().toString();
    if (flags == null && idx < 0) {
      // New OID: pad the earlier columns with NA and insert the row in sorted position
      LicensedValue val = new LicensedValue(-1);
      CommonUtils.binarySearchNextElement(this.rows, oid, val);
      OidList vals = new OidList(index, oid);
      int i = 0;

      // Example: with count 3, a new row gets two NA entries and then the value as its third
      // column.
      while(i < this.count - 1) {
        vals.add(SimulatorDataWriter.NA);
        ++i;
      }

      vals.add(value);
      i = val.getValue();
      // A negative position from binarySearchNextElement appends the row at the end instead.
      if (i >= 0) {
        this.rows.add(val.getValue(), vals);
        return;
      }

      this.rows.add(vals);
    }
    else {
      ((OidList)this.rows.get(idx)).add(value);
    }
  }
}
