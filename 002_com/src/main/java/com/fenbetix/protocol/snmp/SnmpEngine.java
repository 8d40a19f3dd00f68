/*
 * Holds the identity and clock of an SNMP engine: its ID, host, port, boot count and engine time
 * in seconds. Engine time advances lazily rather than by a timer: each call to getEngineBoots, and
 * each call to getEngineTime while not synced, adds the whole seconds elapsed since
 * engineTimeStamp. setEngineTime resets that baseline to now, so a later read returns the set
 * value plus the seconds since. When timeSynced is true, getEngineTime returns the stored value as
 * it is, but getEngineBoots still advances it. All four constructors run the same time-window
 * check and exit the process outside it.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

/**
 * The SnmpEngine class contains SNMP engine related information: engine ID,
 * engine boots, engine time, host and port.
 */

public class SnmpEngine implements Serializable
{
    /**
     * An empty array when built from host and port only. toString decodes these bytes with the
     * platform charset.
     */
    byte[] engineID;
    String host = null;
    int port;

    /**
     * Wall-clock milliseconds at which engineTime was last brought up to date. updateEngineTime
     * moves it forward only in whole seconds.
     */
    long engineTimeStamp = System.currentTimeMillis();

    /**
     * The value given to the last accepted setEngineTime. The lazy advance does not change it.
     */
    int lastEngineTime;

    /**
     * When true, getEngineTime skips the lazy advance and returns the stored time.
     */
    boolean timeSynced = false;


    private int engineTime = 0;
    private int engineBoots = 0;

       
    public SnmpEngine(String host, int port)
    {
        this.engineID = new byte[0];
        this.host = host;
        this.port = port;

        // evaluation period check
        EvalTimer.go();
        // The limit of 10368000000 ms equals 120 days. The process exits if the current time is
        // past that limit or before the fixed timestamp.
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }


    public SnmpEngine(byte[] engineID)
    {
        this.engineID = engineID;

        // evaluation period check
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpEngine(String host, int port, byte[] engineID)
    {
        this.engineID = engineID;
        this.host = host;
        this.port = port;

        // evaluation period check
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Boots and time go through the setters, so negative values are ignored and leave zero. A
     * valid time also starts the clock at construction.
     */
    public SnmpEngine(byte[] engineID, int boots, int time, String host, int port)
    {
        this.engineID = engineID;
        setEngineBoots(boots);
        setEngineTime(time);
        this.host = host;
        this.port = port;

        // evaluation period check
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }



    public String getHost()
    {
        return host;
    }


    public void setHost(String host)
    {
        this.host = host;
    }

    //engine time MUST stay within a valid range of [0, 2^31-1]
    //only after engine time reach max value, engine boot counter will increase
    public int getEngineBoots()
    {
        updateEngineTime();
        return engineBoots;
    }

    public byte[] getEngineID()
    {
        return engineID;
    }

    public void setEngineID(byte[] id)
    {
        this.engineID = id;
    }

    public int getEngineTime()
    {
        if (timeSynced)
        {
            return engineTime;
        }
        else
        {
            updateEngineTime();
            return engineTime;
        }
    }

    void setTimeSynced(boolean timeSynced)
    {
        this.timeSynced = timeSynced;
    }

    int getLastEngineTime()
    {
        return lastEngineTime;
    }

    public int getPort()
    {
        return port;
    }

    public void setEngineBoots(int boot)
    {
        // A negative count is ignored and the previous value is kept.
        if (boot >= 0)
        {
            engineBoots = boot;
        }
    }

    public void setEngineTime(int time)
    {
        // A negative time is ignored. A valid time also resets the baseline, so the lazy advance
        // counts from this moment.
        if (time >= 0)
        {
            this.engineTime = time;
            this.lastEngineTime = time;
            engineTimeStamp = System.currentTimeMillis();
        }
    }


    //engine time MUST stay within a valid range of [0, 2^31-1]
    //only after engine time reach max value, engine boot counter will increase
    private synchronized void updateEngineTime()
    {
        long currTime = System.currentTimeMillis();

        // Example: with engineTime 100 and the timestamp 2500 ms old, 2500 / 1000 adds 2, giving
        // 102.
        long l = engineTime + (currTime - this.engineTimeStamp) / 1000;

        // Past the int limit, the time wraps to the overflow amount and boots rise by one, capped
        // at Integer.MAX_VALUE. For example, l = MAX_VALUE + 5 gives engineTime 5, and l =
        // MAX_VALUE gives 0.
        if (l < Integer.MAX_VALUE)
        {
            engineTime = (int) l;
        }
        else //l >= Integer.MAX_VALUE
        {
            engineTime = (int) (l - Integer.MAX_VALUE);

            if (engineBoots < Integer.MAX_VALUE)
            {
                engineBoots++;
            }
        }

        // The timestamp moves forward only by the whole seconds added, so the sub-second remainder
        // carries over to the next call.
        engineTimeStamp += (currTime - this.engineTimeStamp) / 1000 * 1000;
    }

    @Override
    public String toString()
    {
        // Address shows the identity hash code, not the host. The boot and time values are printed
        // without first being advanced.
        return "Engine time:" + engineTime + "; boots:" + engineBoots + "; ID:" + new String(engineID) + "; Address:" + hashCode();
    }
}
