package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;
import javax.swing.JOptionPane;

/**
 * Represents an SNMPv2 trap PDU.
 */
public class SnmpTrap extends SnmpV2Notification {
    SnmpTrap() {
        super();
        // Only this constructor assigns version here. The public constructors keep whatever the
        // superclass constructor sets.
        this.version = 1;
        // The command is set to the same code that getType returns, so the two stay in step.
        setCommand(-89);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Constructs a trap PDU with specified parameters.
     *
     * @param timeStamp timestamp
     * @param trapOID   trap OID
     * @param varBinds  varbinds
     */
    public SnmpTrap(long timeStamp, SnmpOID trapOID, SnmpVarBind[] varBinds) {
        // The two-argument constructor passes null for varBinds through this path.
        super(timeStamp, trapOID, varBinds);
        setCommand(-89);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Constructs a trap PDU without varbinds.
     * @param timeStamp timestamp
     * @param trapOID   trap OID
     */
    public SnmpTrap(long timeStamp, SnmpOID trapOID) {
        this(timeStamp, trapOID, null);
        // The chained constructor has already run this expiry check, so on this path it runs
        // twice.
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Creates a new trap PDU which is a copy of the specified one.
     */
    public SnmpTrap(SnmpTrap other) {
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
        return -89;
    }

    @Override
    public String getTypeString() {
        return "V2Trap";
    }

    @Override
    public SnmpDataType copy() {
        // Copying through this class keeps the V2Trap type instead of a plain notification.
        return new SnmpTrap(this);
    }
}
