/*
 * Represents a single OID, or a span of OIDs, as a start SnmpOID and an optional end, where a null
 * end means a single OID. The string and single-OID constructors delegate to the two-OID
 * constructor, and every constructor then runs EvalTimer.go and the same time check. A delegated
 * construction therefore performs the check twice. Ordering, as used by sorted collections, looks
 * only at the start OID.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class OidRange implements Serializable, Comparable {
    SnmpOID startOid;
    SnmpOID endOid;

    public OidRange(String oidString) {
        this(new SnmpOID(oidString));
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // elapsed is measured from a fixed instant, so a clock set before that instant or past the
        // bound both end the process after a blocking dialog.
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public OidRange(String startOidString, String endOidString) {
        // A null, empty or all-blank end string gives a null end, so ("1.3.6", " ") builds a
        // single-OID range just as ("1.3.6") does.
        this(new SnmpOID(startOidString), endOidString != null && endOidString.trim().length() != 0 ? new SnmpOID(endOidString) : null);
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public OidRange(SnmpOID oid) {
        this(oid, (SnmpOID)null);
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public OidRange(SnmpOID startOid, SnmpOID endOid) {
        this.startOid = startOid;
        this.endOid = endOid;
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public OidRange(OidRange range) {
        // Builds new SnmpOID objects from the source's OIDs instead of sharing them; a null end in
        // the source stays null here.
        this.startOid = new SnmpOID(range.startOid);
        if (range.endOid != null) {
            this.endOid = new SnmpOID(range.endOid);
        }
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Compares start OIDs only, so two ranges with the same start but different ends compare as
     * equal; an argument that is not an OidRange throws ClassCastException.
     */
    public int compareTo(Object obj) {
        OidRange range = (OidRange)obj;
        return this.startOid.compareTo(range.startOid);
    }

    public String toString() {
        // The empty-string prefix turns a null start into "null"; an end, when present, follows
        // after a colon.
        String result = "" + this.startOid;
        if (this.endOid != null) {
            result = result + ":" + this.endOid;
        }

        return result;
    }
}
