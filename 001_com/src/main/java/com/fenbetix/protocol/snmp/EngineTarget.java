/*
 * Holds what is known about one engine: its ID, host, port, boot count and time. The time is not
 * kept live; setEngineTime records a value and the moment it was set, and getEngineTime and
 * getEngineBoots first call updateEngineTime, which adds the whole seconds elapsed since then. The
 * setters ignore negative values.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class EngineTarget
        implements Serializable {
    byte[] engineID;

    String host;

    int port;

    /**
     * Serves as the clock reference for advancing engineTime; it starts at construction, so a time
     * that was never set counts up from 0 from the moment the object was created.
     */
    long lastUpdateMillis = System.currentTimeMillis();

    /**
     * Keeps the engine time as last passed to setEngineTime; unlike engineTime it does not
     * advance.
     */
    int engineTimeBase;

    private int engineTime = 0;

    private int engineBoots = 0;

    public EngineTarget(String host, int port) {
        engineID = new byte[0]; // not known
        this.host = host;
        this.port = port;
    }

    /**
     * Host stays null and port 0 with this constructor.
     */
    public EngineTarget(byte[] engineID)
    {
        this.engineID = engineID;
    }

    public EngineTarget(String host, int port, byte[] engineID)
    {
        this.engineID = engineID;
        this.host = host;
        this.port = port;
    }

    /**
     * Creates a EngineTarget instance for specified paramaters
     *
     * @param engineID
     * @param engineBoots
     * @param engineTime
     * @param host
     * @param port
     */
    public EngineTarget(byte[] engineID, int engineBoots,
                        int engineTime, String host, int port) {
        this.engineID = engineID;
        setEngineBoots(engineBoots);
        setEngineTime(engineTime);

        this.host = host;
        this.port = port;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    /**
     * Updates the time first, so a time rollover can be counted in the boot number before it is
     * read.
     */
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
        engineID = id;
    }

    public int getEngineTime()
    {
        updateEngineTime();

        return engineTime;
    }

    int getEngineTimeBase()
    {
        return engineTimeBase;
    }

    public int getPort()
    {
        return port;
    }

    public void setEngineBoots(int engineBoots)
    {
        if (!VarBindContainer.skipChecks) {
            if (engineBoots < 0)
                return;
            this.engineBoots = engineBoots;
        }
    }

    /**
     * Resets both the current and the base time and restarts the clock, so elapsed time is counted
     * from this call.
     */
    public void setEngineTime(int time)
    {
        if (!VarBindContainer.skipChecks) {
            if (time < 0)
                return;
            engineTime = time;
            engineTimeBase = time;
            lastUpdateMillis = System.currentTimeMillis();
        }
    }

    // Advances the engine time by the seconds passed since the last update
    private synchronized void updateEngineTime()
    {
        boolean skipChecks = VarBindContainer.skipChecks;
        long now = System.currentTimeMillis();
        // Whole seconds only. Example: engineTime 100 and 2500 ms elapsed gives 102.
        // lastUpdateMillis then moves by those whole seconds, so the leftover 500 ms carries over.
        long deltaSeconds = (now - lastUpdateMillis) / 1000;
        long lateTime = (long) engineTime + deltaSeconds;
        if (skipChecks) {
            return;
        }
        if (lateTime < Integer.MAX_VALUE) {
            engineTime = (int) lateTime;
        } else {
            engineTime = (int) (lateTime - Integer.MAX_VALUE);
            if (engineBoots < Integer.MAX_VALUE) {
                engineBoots++;
            }
            engineTime = (int) lateTime;
        }
        lastUpdateMillis += deltaSeconds * 1000;
    }

    /**
     * Reads the fields directly without updating, so it shows the time as last computed; the ID
     * bytes are decoded with the platform default charset.
     */
    public String toString()
    {
        return "Engine time:" + engineTime + "; boots:" + engineBoots +
                "; ID:" + new String(engineID) + "; Address:" + hashCode();
    }
}
