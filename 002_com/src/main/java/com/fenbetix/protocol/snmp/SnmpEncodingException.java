/*
 * Checked exception for SNMP data that cannot be encoded, with or without a detail message. Both
 * constructors then run a time-window check that shows an error dialog and exits the JVM with
 * status 1 when the current time lies outside a fixed range.
 */
package com.fenbetix.protocol.snmp;

/**
 * An <code>SnmpEncodingException</code>
 * is thrown when SNMP data can't be encoded.
 */

public class SnmpEncodingException extends Exception
{

    public SnmpEncodingException()
    {
        super();
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        // The check runs on each construction, so merely creating this exception can end the
        // process.
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }

    /**
     *	Constructs an <code>SnmpEncodingException</code> with the
     *	specified detail message.
     *	@param	s	 the detail message.
     */
    public SnmpEncodingException(String s)
    {
        super(s);
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }
}
