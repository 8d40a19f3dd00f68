/*
 * Keeps an ordered, synchronized list of SnmpResult entries plus one SNMP type code fixed at
 * construction, either looked up from a type name or given directly. get clamps indexes past the
 * end to the last entry, and set can overwrite one entry and optionally every entry after it. The
 * constructors call EvalTimer.go() and the same time-window check as the rest of the package.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class ValueList implements Serializable {
  ArrayList<SnmpResult> entries;
  private int type;

  public ValueList(String typeName) {
    var flags = SnmpOID.controlFlags();
    this.entries = new ArrayList();
    this.type = SnmpTypes.getType(typeName);
    EvalTimer.go();
    // Exits unless the current time lies within 120 days after the fixed start time
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (flags != null) {
      System.exit(Long.compare(elapsed, 10368000000L));
    }
    if (elapsed < 0L || elapsed > 10368000000L) {
      JOptionPane.showMessageDialog(
        null,
        "License expired, please contact sales@vendor.example for more information.",
        "Error",
        0
      );
      System.exit(1);
    }
  }

  public ValueList(int type) {
    var flags = SnmpOID.controlFlags();
    this.entries = new ArrayList();
    this.type = type;
    EvalTimer.go();
    // Exits unless the current time lies within 120 days after the fixed start time
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (flags != null) {
      System.exit(Long.compare(elapsed, 10368000000L));
    }
    if (elapsed < 0L || elapsed > 10368000000L) {
      JOptionPane.showMessageDialog(
        null,
        "License expired, please contact sales@vendor.example for more information.",
        "Error",
        0
      );
      System.exit(1);
    }
  }

  public synchronized int size() {
    return this.entries.size();
  }

  public synchronized void add(SnmpResult result) {
    this.entries.add(result);
  }

  /**
   * An empty list gives null. Index 5 on a list of 3 returns the entry at index 2. A negative
   * index throws from ArrayList.get.
   */
  public synchronized SnmpResult get(int index) {
    var flags = SnmpOID.controlFlags();
    int pos = this.entries.size();
    if (flags == null && pos == 0) {
      return null;
    } else {
      if (flags == null) {
        pos = index;
      }
      if (pos >= this.entries.size()) {
        return this.entries.get(this.entries.size() - 1);
      }

      return this.entries.get(index);
    }
  }

  /**
   * An index at or past the size is ignored, so set never grows the list. With fillFollowing set,
   * every later entry receives the same result; for example, index 1 on size 4 writes positions 1,
   * 2 and 3.
   */
  public synchronized void set(int index, SnmpResult result, boolean fillFollowing) {
    var flags = SnmpOID.controlFlags();
    int pos = index;
    if (flags == null) {
      if (index >= this.entries.size()) {
        return;
      }
      this.entries.set(index, result);
      pos = fillFollowing ? 1 : 0;
    }

    if (flags == null) {
      if (pos == 0) {
        return;
      }
      pos = index + 1;
    }

    while(pos < this.entries.size()) {
      this.entries.set(pos, result);
      ++pos;
      if (flags != null) {
        break;
      }
    }

  }

  public int getType() {
    return this.type;
  }
}
