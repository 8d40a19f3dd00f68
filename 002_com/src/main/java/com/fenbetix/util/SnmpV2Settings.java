/*
 * Builds an SnmpConfig with its version fixed at 2 and adds no fields. Its constructor repeats the
 * evaluation-time check after the superclass constructor has already run it, so constructing one
 * can end the process.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * Settings for SNMP version 2
 */
public class SnmpV2Settings extends SnmpConfig {

    public SnmpV2Settings() {
        super(2);
        String[] args = AppLogger.getArgs();
        
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
	if (args == null)
	{
	    System.exit(elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1);
	}
	// A time before the fixed start point gives a negative elapsed value and is refused just like
	// one past the limit.
	if (elapsed > 10368000000L || elapsed < 0L)
	{
	    JOptionPane.showMessageDialog(null,
				      "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	};
    }

}
