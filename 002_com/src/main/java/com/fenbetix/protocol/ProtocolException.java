/*
 * An InterruptedIOException whose two constructors set the optional description and then run a key
 * and time check. Construction returns only when ProtocolBase.getKey() gives a key and the time
 * since a fixed millisecond constant lies from 0 to 120 days. Otherwise the JVM exits, and when a
 * key exists an error dialog is shown first.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.EvalTimer;

import java.io.InterruptedIOException;

import javax.swing.JOptionPane;

public class ProtocolException extends InterruptedIOException 
{
    public ProtocolException()
    {
        super();
        String ek = ProtocolBase.getKey();
        // The leading 1000L makes the whole product a long, giving the same 10,368,000,000 ms (120
        // days) as the other constructors.
        long mttl=1000L*60*60*24*120;
        EvalTimer.go();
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
        // With no key the exit status comes from the comparison above, so it is -1 for any elapsed
        // time below the window.
        System.exit(status);
    }
    public ProtocolException(String desc)
    {
        super(desc);
        String ek = ProtocolBase.getKey();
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
}
