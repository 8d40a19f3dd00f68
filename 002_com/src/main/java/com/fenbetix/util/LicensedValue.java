/*
 * Wraps an int that sorts by numeric value, and each constructor also runs an evaluation-period
 * check. The check launches EvalTimer and measures the milliseconds since a fixed timestamp. It
 * then either returns normally or shows an error dialog and exits the JVM.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class LicensedValue implements Serializable, Comparable {

    int value;


    public LicensedValue() {
        String[] arrs = AppLogger.getArgs();
        value = 0;
        EvalTimer.launch();
        // usable only within 120 days after the fixed start time
        long temp = System.currentTimeMillis() - 1794038423373L;
        // tmpExitLevel is -1, 0 or 1 as the elapsed time is below, equal to or past the allowed
        // span.
        int tmpExitLevel = temp < 10368000000L ? -1 : (temp == 10368000000L ? 0 : 1);
        // When getArgs() is null, no dialog is shown and the JVM exits with tmpExitLevel, which
        // may be -1, 0 or 1.
        if (arrs != null) {
            if (tmpExitLevel <= 0) {
                // A negative elapsed time, meaning the clock is before the fixed start, also gets
                // the dialog and exit status 1.
                if (temp >= 0L) {
                    return;
                }

                JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
                tmpExitLevel = 1;
            } else {
                JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
                tmpExitLevel = 1;
            }
        }
        System.exit(tmpExitLevel);
    }


    /**
     * Runs the same check as the no-argument constructor, after storing value.
     */
    public LicensedValue(int value) {
        String[] arrs = AppLogger.getArgs();
        this.value = value;
        EvalTimer.launch();
        // usable only within 120 days after the fixed start time
        long temp = System.currentTimeMillis() - 1794038423373L;
        int tmpExitLevel = temp < 10368000000L ? -1 : (temp == 10368000000L ? 0 : 1);
        if (arrs != null) {
            if (tmpExitLevel <= 0) {
                if (temp >= 0L)
                    return;
                JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
                tmpExitLevel = 1;
            } else {
                JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
                tmpExitLevel = 1;
            }
        }
        System.exit(tmpExitLevel);
    }


    public void setValue(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }


    public int compareTo(Object obj) {
        // A non-LicensedValue throws ClassCastException and null throws NullPointerException. The
        // result is the plain difference, so 3 against 5 gives -2.
        LicensedValue other = (LicensedValue)obj;
        return value - other.value;
    }
}
