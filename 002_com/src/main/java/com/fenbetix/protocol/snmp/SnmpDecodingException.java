/*
 * Exception for SNMP data that cannot be decoded, carrying an optional numeric error code
 * alongside the message. The code stays -1 unless the two-argument constructor sets it, and
 * getErrorCode returns it. Each constructor runs the same time-window check, which shows an error
 * dialog and exits the JVM when the current time falls outside a fixed range.
 */
package com.fenbetix.protocol.snmp;

/**
 * An <code>SnmpDecodingException</code>
 * is thrown to indicate that the data in an SnmpPDU
 * are badly formed and can not be parsed.
 * <P>
 */

public class SnmpDecodingException extends Exception
{

    /**
     * -1 marks that no code was given. The constants below hold values from 1001 to 1007 that
     * callers can pass as the code.
     */
    int errorCode = -1;
    public static final int UNKNOWN_USER = 1001;
    public static final int AUTHENTICATION_FAILED = 1002;
    public static final int OUT_OF_TIME_WINDOWS = 1003;
    public static final int UNKNOWN_ENGINE_ID = 1004;
    public static final int UNKNOWN_SECURITY_MODEL = 1005;
    public static final int DECRYPTION_ERROR = 1006;
    public static final int UNSUPPORTED_SEC_LEVELS = 1007;
    
    public SnmpDecodingException()
    {
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        // A negative elapsed time, or one above the fixed limit, ends the process with exit status
        // 1 before the exception can be thrown.
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }

    /**
     * Constructs an <code>SnmpDecodingException</code> with the
     * specified detail message.
     *
     * @param     s   the detail message.
     */
    public SnmpDecodingException(String s)
    {

        super(s);
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }//end SnmpDecodingException

    public SnmpDecodingException(String s, int e)
    {
        super(s);
        errorCode = e;
        com.fenbetix.util.EvalTimer.go();
        long diff = System.currentTimeMillis() - 1794038423373L;
        if(diff  > 10368000000l  || diff < 0 )
        {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
        
}//end SnmpDecodingException
