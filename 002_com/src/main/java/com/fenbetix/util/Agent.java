package com.fenbetix.util;

import com.fenbetix.ui.AgentPanel;
import com.fenbetix.ui.SimAgent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class defines a SNMP agent, it contains all of the configurations needed to run a SNMP Agent
 */
public class Agent extends SimAgent
{
    /**
     * Agents are equal when they share IP address and port; device name, files and state play no
     * part.
     */
    public final static int DEFAULT_PORT = 161;
    private String deviceName = null;
    private AgentPanel agentPanel;
    private SnmpConfig snmpConfig;
    private String description;
    private String error;
    public final static int SIMULATOR_ERROR = -100;
    private int state;
    public final static String JOIN = "_";

    /**
     * Constructs an Agent (represents a network device)
     *
     * @param ipAddress  the IP address
     * @param port       the port
     * @param deviceName the device name
     */
    public Agent(String ipAddress, int port, String deviceName)
    {
        setIPAddress(ipAddress);
        setPort(port);
        this.deviceName = deviceName;
        // A null or empty device name becomes "generic", so getDeviceName never returns null.
        if (this.deviceName == null || this.deviceName.length() == 0) this.deviceName = "generic";
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // The elapsed time is in milliseconds from a fixed start. Outside the allowed window, the
        // constructor shows a modal error dialog and ends the JVM with status 1. A clock set
        // before the start also counts as outside.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public boolean equals(Object obj)
    {
        boolean result;
        if (!(obj instanceof Agent)) result = false;
        else
        {
            Agent a = (Agent) obj;
            // An agent with a null IP address equals nothing, not even itself.
            result = getIPAddress() == null ? false : getIPAddress().equals(a.getIPAddress()) && getPort() == a.getPort();
        }
        return result;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    /**
     * Sets the AgentPanel which represents this agent
     *
     * @param panel the agent panel
     */
    public void setAgentPanel(AgentPanel panel)
    {
        agentPanel = panel;
    }

    /**
     * Sets the snmp configuration for this agent
     *
     * @param config the snmp configuration
     */
    public void setSnmpConfig(SnmpConfig config)
    {
        snmpConfig = config;
    }

    /**
     * Gets the snmp configuration for this agent
     *
     * @return the snmp configuration
     */
    public SnmpConfig getSnmpConfig()
    {
        // The configuration is loaded from the config file on the first call and then cached.
        // Passing null to setSnmpConfig makes the next call load it again.
        if (snmpConfig == null && getConfigFileName() != null)
        {
            snmpConfig = SnmpConfigIO.getConfig(getConfigFileName());
        }
        return snmpConfig;
    }

    /**
     * Sets state for agent and calls agentPanel to active if agent has an agent panel.
     */
    public void changeState(final int state)
    {
        // Swing work must run on the event dispatch thread. A call from any other thread is
        // re-posted there and returns at once, so the state is not yet updated when this method
        // returns.
        if (SwingUtilities.isEventDispatchThread())
        {
            this.state = state;
            super.changeState(state);
        } else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // This runs on the event dispatch thread, so the call takes the first branch.
                    changeState(state);
                }
            });
            return;
        }

        // The panel is activated only after the state has been stored here and in the superclass.
        if (agentPanel == null) return;
        agentPanel.activate(state);
    }

    /**
     * Checks if there is any error for this agent
     *
     * @return true: error; false: no error
     */
    public boolean isError()
    {
        // Any non-null message counts as an error, including an empty string.
        return getError() != null;
    }

    /**
     * Gets the state of this agent
     *
     * @return the state of this agent
     */
    public int getState()
    {
        return state;
    }

    /**
     * Gets the AgentPanel associated with this agent
     *
     * @return the agent panel
     */
    public AgentPanel getAgentPanel()
    {
        return agentPanel;
    }

    /**
     * Returns the name of the agent, which is IP address plus port, join by "_"
     *
     * @return the IP address and port joined by "_"
     */
    public String toString()
    {
        return getIPAddress() + JOIN + getPort();
    }

    /**
     * Clones a Agent from this Agent
     *
     * @return cloned Agent
     */
    public Agent clone()
    {
        // The copy goes through the constructor, so the evaluation check runs again. The panel,
        // SNMP config, error and current state are not copied.
        Agent clone = new Agent(getIPAddress(), getPort(), getDeviceName());
        clone.setTrapFileName(getTrapFileName());
        clone.setConfigFileName(getConfigFileName());
        // Fresh FileList objects keep the copy's file lists separate from this agent's lists.
        // Reading the data files may first fill them with device defaults.
        FileList list = new FileList();
        list.add(getDataFileNames());
        clone.setDataFileNames(list);
        list = new FileList();
        list.add(getMibFileNames());
        clone.setMibFileNames(list);
        clone.setInitState(getInitState());
        clone.setName(getName());
        clone.setDescription(getDescription());
        return clone;
    }

    /**
     * Gets the data file names, if there is no data file associating with this agent, then assigns the data files
     * of the device named by this agent's device name
     *
     * @return the data file names associated to this agent
     */
    public FileList getDataFileNames()
    {
        FileList list = super.getDataFileNames();
        // An empty list is filled from the device library and stored, so the lookup repeats only
        // while the list stays empty.
        if (list.isEmpty())
        {
            list.add(DeviceLibrary.getDeviceByName(getDeviceName()).getDataFiles());
            setDataFileNames(list);
        }
        return list;
    }

    /**
     * Replaces oldName with newName in the trap file name, the data file names or the mib file names of this agent;
     * only the first match is replaced
     *
     * @param oldName the old file name
     * @param newName the new file name
     * @return true: changed: false: nothing changes
     */
    public boolean replaceFile(String oldName, String newName)
    {
        // The search order is trap file, then data files, then MIB files. It stops at the first
        // match, so at most one name is replaced.
        if (oldName == null || newName == null || oldName.equals(newName)) return false;
        String trap = getTrapFileName();
        if (trap != null && trap.equals(oldName))
        {
            setTrapFileName(newName);
            return true;
        }
        // getDataFileNames may fill in the device's default data files before the search.
        boolean ret = replaceInList(getDataFileNames(), oldName, newName);
        if (ret) return true;
        ret = replaceInList(getMibFileNames(), oldName, newName);
        if (ret) return true;
        return false;
    }

    private boolean replaceInList(FileList list, String oldName, String newName)
    {
        if (list == null || list.size() <= 0) return false;
        for (int i = 0, n = list.size(); i < n; i++)
        {
            String each = list.get(i);
            // A null entry in the list throws NullPointerException.
            if (each.equals(oldName))
            {
                list.set(i, newName);
                return true;
            }
        }
        return false;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public String getError()
    {
        return error;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
