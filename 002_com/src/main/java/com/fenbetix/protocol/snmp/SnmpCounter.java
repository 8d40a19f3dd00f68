/*
 * Holds a long counter whose updates run under the inherited lock, wrap into the range up to
 * MAX_COUNTER, and are reported to an optional BeanChangeSupport as changes of propertyName.
 * Construction also starts EvalTimer and, when the clock falls outside a fixed window, shows an
 * error dialog and ends the process.
 */
package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.SynchronizedLong;

import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

/**
 * A thread-safe SNMP agent counter. It limits the value to MAX_COUNTER, and automatically rolls over
 * once the value exceeds the limit.
 */
public class SnmpCounter extends SynchronizedLong
{
    public static final long MAX_COUNTER = 4294967295L; //2^32-1
    String propertyName;
    BeanChangeSupport changeSupport;

    public SnmpCounter(BeanChangeSupport cs, String propertyName, long initValue)
    {
        super(initValue);
        this.propertyName = propertyName;
        this.changeSupport = cs;
        EvalTimer.launch();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if( elapsed > 10368000000L || elapsed < 0L )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**{@inheritDoc}*/
    public long set( long newValue )
    {
        synchronized( lock_ )
        {
            long oldVal = value_;
            // One subtraction wraps the value: set(MAX_COUNTER + 5) stores 5.
            if(newValue > MAX_COUNTER)
            {
                newValue -= MAX_COUNTER;
            }
            value_ = newValue;

            // An unchanged value fires no event, unlike add, which notifies on every call, even
            // with v of 0.
            if (newValue != oldVal)
            {
                if (changeSupport != null)
                {
                    changeSupport.firePropertyChange(propertyName, new Long(oldVal), new Long(newValue));
                }
            }
            // Returns the previous value, while add returns the new one.
            return oldVal;
        }
    }

    /**{@inheritDoc}*/
    public long add(long v)
    {
        synchronized (lock_)
        {
            long oldV = value_;
            value_ += v;
            // Starting from MAX_COUNTER, add(1) gives MAX_COUNTER + 1, which wraps to 1.
            if( value_> MAX_COUNTER)
                value_ -= MAX_COUNTER;

            if (changeSupport != null )
            {
                changeSupport.firePropertyChange(propertyName, new Long(oldV), new Long(value_));
            }
            return value_;
        }
    }
}
