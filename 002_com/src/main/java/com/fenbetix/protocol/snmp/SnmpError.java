package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 *  Store errorStatus and errorIndex.
 *  This is class for internal use.
 *  version 3 errorStatus:
 *
 *   AUTH_FAILED
 * -2    //error status set when user authentication failed
 *
 */

public class SnmpError implements Serializable
{
    /**
         * no errors occur.
         */
    public static final SnmpError NO_ERROR = new SnmpError();
    /**
         * reject packet.
         */
    public static final SnmpError REJECT_PACKET = new SnmpError(-1, 0);
    /**
     * Both fields default to 0; status -1 marks a rejected packet and -2 an authentication
     * failure.
     */
    int errorStatus;
    int errorIndex;
    public static final int AUTH_FAILED = -2;

    /**
         * construct an instance of SnmpError,
         * errorStatus and errorIndex is set to zero by default.
         */
    public SnmpError()
    {
        // The shared NO_ERROR and REJECT_PACKET instances are built when the class loads, so this
        // check also runs at that point.
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }

    /**
         * construct an instance of SnmpError,
         * @param errorStatus value of errorStatus field.
         * @param errorIndex value of errorIndex field.
         */
    public SnmpError(int errorStatus, int errorIndex)
    {
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }

    /**
         * is this packet error free?
     */
    public boolean isErrorFree()
    {
        // Both fields must be zero; REJECT_PACKET fails on its status of -1 alone.
        return (errorIndex == 0) && (errorStatus == 0);
    }

    public boolean isAuthFailed()
    {
        return (errorStatus == AUTH_FAILED) | false;
    }

    /**
         * mark as authentication failure.
         */
    public void setAuthFailed()
    {
        // Only the status changes; any earlier index is kept.
        errorStatus = AUTH_FAILED;
    }

    /**
     * NO_ERROR and REJECT_PACKET are shared instances, so calling a setter on them changes them
     * for every user.
     */
    public void setErrorStatus(int status)
    {
        this.errorStatus = status;
    }

    public int getErrorStatus()
    {
        return errorStatus;
    }

    public void setErrorIndex(int index)
    {
        this.errorIndex = index;
    }

    public int getErrorIndex()
    {
        return errorIndex;
    }

    public String toString()
    {
        return "ErrorStatus=" + errorStatus + ", errorIndex=" + errorIndex;
    }
}
