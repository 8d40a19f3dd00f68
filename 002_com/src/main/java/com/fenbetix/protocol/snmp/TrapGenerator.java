package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Trap generation stays off unless true is passed to the constructor.
 */
public class TrapGenerator implements Serializable
{
    int retryCount = 1;
    boolean enabled = false;
    TrapValueHolder responseHandler;

    /**
     * Construct a TrapGenerator.
     * @param enable true to enable trap generation; false to disable trap generation. The
     * trap generation is DISABLED by default.
     */
    public TrapGenerator(boolean enable)
    {
        enabled = enable;
        com.fenbetix.util.EvalTimer.go();
        // Exit unless the clock lies within the allowed evaluation period
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // Ends the process when the clock falls outside the window checked here, including when it
        // is before the start point.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
}
