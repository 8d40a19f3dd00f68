/*
 * Holds a changeable boolean in a Serializable object, read with getValue and changed with
 * setValue. Each constructor calls EvalTimer.go() and exits the process after an error dialog when
 * the current time is outside a fixed window.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Serializable boolean object.
 */
public class SerializableBoolean implements Serializable
{
    private boolean value;

    /**
     * Creating these shared instances runs that time check during class initialisation; as they
     * are mutable, setValue on one changes what every user of that constant reads.
     */
    public final static SerializableBoolean TRUE = new SerializableBoolean(true);
    public final static SerializableBoolean FALSE = new SerializableBoolean(false);

    /**
     * value keeps Java's default of false.
     */
    public SerializableBoolean()
    {
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SerializableBoolean(boolean b)
    {
        value = b;
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Sets boolean value
     * @param value the new value
     */
    public void setValue(boolean value)
    {
        this.value = value;
    }

    /**
     * Gets boolean value
     * @return boolean value
     */
    public boolean getValue()
    {
        return value;
    }
}
