/*
 * Holds one row of agent status figures: a network name and the counts of total, started, paused,
 * stopped and errored agents. Each value is set on its own and read back as a string by column
 * index.
 */
package com.fenbetix.ui;

public class AgentStatusModel
{

    public AgentStatusModel(AgentStatusPanel2 agentstatuspanel2, String s)
    {
        parent = agentstatuspanel2;
        networkName = s;
    }

    public void setNetworkName(String s)
    {
        networkName = s;
    }

    public void setTotalNums(int i)
    {
        totalNums = i;
    }

    public void setStarted(int i)
    {
        started = i;
    }

    public void setPaused(int i)
    {
        paused = i;
    }

    public void setStopped(int i)
    {
        stopped = i;
    }

    public void setErrored(int i)
    {
        errored = i;
    }

    /**
     * Column 0 is the name, and columns 1 to 5 are the counts in field order as decimal text; for
     * example, get(3) with paused set to 2 returns "2". Any index outside 0 to 5 returns null.
     */
    public String get(int i)
    {
        switch(i)
        {
        case 0:
            return networkName;

        case 1:
            return String.valueOf(totalNums);

        case 2:
            return String.valueOf(started);

        case 3:
            return String.valueOf(paused);

        case 4:
            return String.valueOf(stopped);

        case 5:
            return String.valueOf(errored);
        }
        return null;
    }

    private String networkName;
    private int totalNums;
    private int started;
    private int paused;
    private int stopped;
    private int errored;
    final AgentStatusPanel2 parent;
}
