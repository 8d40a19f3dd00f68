/*
 * Unchecked exception for SNMP errors that carries an integer error status alongside an optional
 * message. Two of the constructors set the status, the message-only one leaves it at 0, and the
 * getter and setter read or replace it later. Each constructor runs a time-window check that shows
 * an error dialog and exits the JVM when the current time lies outside a fixed range.
 */
package com.fenbetix.protocol.snmp;

/**
 * An <code>SnmpException</code> is thrown on SNMP errors.
 * To determine the error send <code>getErrorStatus()</code> message.
 * <P>
 *
 */
public class SnmpException extends RuntimeException
{  
    /**
     * The message-only constructor leaves this at 0, so a reader cannot tell an unset status from
     * a status of 0.
     */
    int errorStatus;

    public SnmpException(String s)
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
    
    public SnmpException(String s, int errorStatus)
    {
        super(s);
        this.errorStatus = errorStatus;
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }
    
    public SnmpException(int errorStatus)
    {
        super();
        this.errorStatus = errorStatus;
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }
    
    public int getErrorStatus()
    {
        return errorStatus;
    }
    
    public void setErrorStatus(int errorStatus)
    {
        this.errorStatus = errorStatus;
    }
}
