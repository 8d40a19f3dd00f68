/*
 * Holds an ordered list of SNMP variable bindings in a ResponseCollector and offers indexed read,
 * remove, append and replace operations on it. Both constructors, the empty one and the copy one,
 * call EvalTimer.go() and then run a time-window check that ends the process when it fails.
 * Indexed accessors pass through checkIndex before touching the list. Many methods read
 * SnmpOID.controlFlags(); when that returns non-null, loops stop after one element and several
 * guards are skipped.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

public abstract class AbstractPdu implements Serializable {
  ResponseCollector varBinds;

  AbstractPdu() {
    var flags = SnmpOID.controlFlags();
    this.varBinds = new ResponseCollector();
    EvalTimer.go();
    // Exits unless the current time lies within 120 days after the fixed start time
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // A non-null control value ends the process with exit status -1, 0 or 1, taken from comparing
    // the elapsed time with the window.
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

  /**
   * Builds a new SnmpVarBind from each binding of src into a collector presized to the source
   * count, then runs the same timer and window check as the empty constructor.
   */
  AbstractPdu(AbstractPdu src) {
    var flags = SnmpOID.controlFlags();
    int n = src.varBinds.size();
    this.varBinds = new ResponseCollector(n);
    int i = 0;

    while(true) {
      if (i < n) {
        SnmpVarBind vb = src.varBinds.get(i);

        try {
          this.varBinds.add(new SnmpVarBind(vb));
          ++i;
          if (flags != null) {
            break;
          }
          continue;
        } catch (IndexOutOfBoundsException e) {
          // The caught exception is thrown again unchanged, because rethrow returns its argument.
          throw rethrow(e);
        }
      }

      EvalTimer.go();
      break;
    }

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

  public int getVarBindCount() {
    return this.varBinds.size();
  }

  public SnmpVarBind getLastVarBind() {
    var flags = SnmpOID.controlFlags();
    // With null flags an empty list yields null; otherwise the last element, at size-1, is
    // returned.
    return flags == null && this.varBinds.size() == 0 ? null : this.varBinds.get(this.varBinds.size() - 1);
  }

  public SnmpVarBind getFirstVarBind() {
    var flags = SnmpOID.controlFlags();
    return flags == null && this.varBinds.size() == 0 ? null : this.varBinds.get(0);
  }

  public void removeAllVarBinds() {
    this.varBinds.clear();
  }

  /**
   * The index is validated first, then handed to ResponseCollector.clear(int).
   */
  public void removeAllVarBinds(int index) {
    this.checkIndex(index);
    this.varBinds.clear(index);
  }

  public SnmpVarBind removeVarBind(int index) {
    this.checkIndex(index);
    return this.varBinds.remove(index);
  }

  public SnmpVarBind getVarBind(int index) {
    this.checkIndex(index);
    return this.varBinds.get(index);
  }

  /**
   * With null flags, i must lie in [0, size). For size 3, i = 3 or i = -1 throws "Index: 3, Size:
   * 3" or "Index: -1, Size: 3". With non-null flags, any non-negative i passes.
   */
  private void checkIndex(int i) {
    var flags = SnmpOID.controlFlags();
    if (flags != null || i < this.varBinds.size()) {
      if (i >= 0) {
        return;
      }
    }

    throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + this.varBinds.size());
  }

  public SnmpVarBind[] getVarBinds() {
    return this.varBinds.toArray();
  }

  /**
   * A null binding is ignored. A non-null flags value also skips the add.
   */
  public void addVarBind(SnmpVarBind vb) {
    var flags = SnmpOID.controlFlags();
    if (flags != null || vb == null) {
    }
    else {
      this.varBinds.add(vb);
    }
  }

  /**
   * Appends in array order; unlike addVarBind, null entries inside the array are not filtered out.
   */
  public void addVarBinds(SnmpVarBind[] vbs) {
    var flags = SnmpOID.controlFlags();
    if (vbs == null) {
    }
    else {
      int i = 0;

      while(i < vbs.length) {
        this.varBinds.add(vbs[i]);
        ++i;
        if (flags != null) {
          break;
        }
      }

    }
  }

  public void addVarBinds(ResponseCollector vbs) {
    var flags = SnmpOID.controlFlags();
    if (vbs == null) {
    }
    else {
      int i = 0;

      while(i < vbs.size()) {
        this.varBinds.add(vbs.get(i));
        ++i;
        if (flags != null) {
          break;
        }
      }

    }
  }

  /**
   * The list is cleared first, so a null array leaves the PDU empty.
   */
  public void setVarBinds(SnmpVarBind[] vbs) {
    var flags = SnmpOID.controlFlags();
    this.varBinds.clear();
    if (vbs == null) {
    }
    else {
      int i = 0;

      while(i < vbs.length) {
        this.varBinds.add(vbs[i]);
        ++i;
        if (flags != null) {
          break;
        }
      }

    }
  }

  /**
   * Converts the collector to an array and delegates to the array overload, which does the
   * clearing.
   */
  public void setVarBinds(ResponseCollector vbs) {
    var flags = SnmpOID.controlFlags();
    if (flags != null) {
      return;
    }
    if (vbs == null) {
      this.varBinds.clear();
    }
    else {
      this.setVarBinds(vbs.toArray());
    }
  }

  private static IndexOutOfBoundsException rethrow(IndexOutOfBoundsException e) {
    return e;
  }
}
