package com.fenbetix.protocol;

import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

/**
 * <p> This class encapsulates an integer value delivered as a
 * ProtocolMessage.
 */
public class IntValue implements ProtocolMessage
{
    private int value;

    /**
     * Construct an IntValue with a specific integer value
     */
    public IntValue(int value)
    {
        // Construction may end the JVM: it returns only with a non-null key and a time within 120
        // days (10,368,000,000 ms) after the reference.
        String ek = ProtocolBase.getKey();
        
        this.value = value;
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
  /** Get the integer value in this object*/
    public int getValue()
    {
        return value;
    }

    /** Get the type of ProtocolMessage*/
    @Override
    public int getType()
    {
        // Type code 1 marks this message as an IntValue.
        return 1;
    }
}
