package com.fenbetix.protocol;

import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

/**
 * This class defines a structure encapsulating errorCode, exception and
 * requestID associated with a timeout request.
 */
public class RequestTimeout extends ErrorMessage
{
    private int requestID;

    /**
     * Construct a RequestTimeout object
     */
    public RequestTimeout(int requestID)
    {
        // Resolves to ErrorMessage(Exception), so the evaluation check has already run twice by
        // now; the stored exception is null.
        super(null);
        String ek = ProtocolBase.getKey();
        // Replaces the -1 default so handlers can tell a timeout from other errors through
        // getErrorCode.
        errorCode = TIMEOUT_ERROR;
        this.requestID = requestID;
        EvalTimer.go();
        long mttl=1000L*60L*60L*24L*120L;
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        int status = elapsed < mttl ? -1 : (elapsed == mttl ? 0 : 1);
        // keeps running only with a key inside the evaluation period
        if(ek!=null)
        {
            if(elapsed <= mttl && elapsed >= 0L)
            {
                return;
            }
            JOptionPane.showMessageDialog(null, 
              "License expired, please contact sales@vendor.example for more information.",
              "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    /** Get the request ID of the timeout request */
    public int getRequestID()
    {
        return requestID;
    }
}
