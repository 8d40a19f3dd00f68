package com.fenbetix.ui;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class represents a simulator project which contains a list of simulators
 * added to a network.
 */
public class Project implements Serializable
{
    private String networkName = null;
    /*
     * indicates if the project has been modified.
     */
    boolean dirty = false;
    String fileName;
    /**
     * List order is the order in which simulators were added; getItems returns this live list.
     */
    ArrayList<AgentConfig> items = new ArrayList<AgentConfig>();
     
    public Project(String fileName)
    {
        this.fileName = fileName;
    }

    public void addItem(AgentConfig item)
    {
        items.add(item);    
    }
    
    public void removeItem(AgentConfig item)
    {
        // Removes the first equal item only; absent items are ignored.
        items.remove(item);
    }

    public ArrayList<AgentConfig> getItems()
    {
        return items;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setNetworkName(String networkName)
    {
        this.networkName = networkName;
    }

    public String getNetworkName()
    {
        return this.networkName;
    }

}
