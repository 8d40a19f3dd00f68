package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.TimeSpan;
import javax.swing.JOptionPane;

/**
 * Represents a SNMP object of type TimeTicks.
 * @see SnmpDataType
 */
public class SnmpTimeTicks extends SnmpUInt {
    /**
     * Creates a <code>SnmpTimeTicks</code> with value 0.
     */
    public SnmpTimeTicks() {
        super();
        // This runs after the SnmpUInt constructor, which makes the same expiry check, so each
        // object is checked twice. The process exits when the clock is past the allowed span after
        // the fixed instant, or before that instant.
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Creates a <code>SnmpTimeTicks</code> with the specified value.
     */
    public SnmpTimeTicks(long value) {
        // The superclass throws IllegalArgumentException for a negative value or one above 32
        // bits, before this check runs.
        super(value);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Creates a <code>SnmpTimeTicks</code> with numeric string representation.
     */
    public SnmpTimeTicks(String value) {
        // The string must parse as a long. A null or non-numeric string throws
        // NumberFormatException.
        super(value);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Creates a new <code>SnmpTimeTicks</code> which is a copy of the specified object.
     */
    public SnmpTimeTicks(SnmpTimeTicks other) {
        super(other);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Gets type of this type.
     * @see SnmpDataType
     */
    @Override
    public int getType() {
        return 67;
    }

    /**
     * Gets represented value.
     */
    @Override
    public String toString() {
        // This prints the raw tick count, not a duration. Use getTimeString for a duration.
        return "" + getValue();
    }

    /**
     * Gets time string represented by this object
     */
    public String getTimeString() {
        return getTimeString(getValue());
    }

    /**
     * Gets time string represented by timeticks (hundredths of a second).
     */
    public static String getTimeString(long timeticks) {
        // Ticks are hundredths of a second, so multiplying by 10 gives milliseconds. For example,
        // 150 ticks is 1500 ms.
        return "" + new TimeSpan(timeticks * 10L);
    }

    /**
     * Gets a text representation of the type of this value
     */
    @Override
    public String getTypeString() {
        return "TimeTicks";
    }

    /**
     * Creates a copy of this SnmpDataType
     */
    @Override
    public SnmpDataType copy() {
        // Copying through this class keeps type 67 instead of the superclass's 66.
        return new SnmpTimeTicks(this);
    }

    /**
     * Encodes this SnmpDataType
     */
    @Override
    public int encode(BerEncoder enc) throws SnmpEncodingException {
        return enc.writeTimeTicks(this);
    }
}
