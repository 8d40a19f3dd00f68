package com.fenbetix.protocol.snmp;

import bsh.Interpreter;

import com.fenbetix.core.udp.UdpSocketServer;
import com.fenbetix.scheduler.Cancellable;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * A simulated SNMP agent. It is made from its agent config file, data files, trap file and MIB
 * files; once started it answers SNMP requests on its UDP address and port from the data files
 * (one data file per read community, or per context name for SNMPv3), sends the traps of its trap
 * file and of its data files to the trap sinks of its config, advances multi-instance data, runs
 * its scripts and forwards traps as a trap proxy. It can be paused, resumed, stopped, started
 * again and reset.
 */
public class SimulatorAgent extends BaseAgent
{
    /**
     * The number of agents that may run at the same time; the licence sets it.
     */
    public static int MAX_AGENT_COUNT = Integer.MAX_VALUE;

    public static final int STARTED = 1;
    public static final int STOPPED = 2;
    public static final int PAUSED = 3;

    final String ipAddress;
    final int port;
    final String configFile;
    final String[] dataFiles;
    final String trapFile;
    final String[] mibFiles;
    final TrapTimer scheduler;
    final ArrayList<AgentInstance> instances = new ArrayList<AgentInstance>();

    /**
     * Volatile because getState reads it without the lock.
     */
    private volatile int state = STOPPED;
    private UdpSocketServer server;
    private TrapScheduler trapScheduler;
    private TrapProxy proxy;
    private Interpreter trapInterpreter;
    private long engineStart = System.currentTimeMillis();
    /** The read communities the config names; loadData adds those of the data files. */
    private final String[] configCommunities;

    /**
     * Creates the agent and starts it, on a timer of its own.
     */
    public SimulatorAgent(String ipAddress, int port, String configFile, String[] dataFiles, String trapFile,
            String[] mibFiles) throws Exception
    {
        // This constructor also starts the agent; the other one leaves it stopped.
        this(ipAddress, port, configFile, dataFiles, trapFile, mibFiles, new TrapTimer(), null);
        start();
    }

    /**
     * Creates the agent, stopped, on the given timer. A port of 0 or less takes the config's port
     * and a null address the config's address (or every local address). A config without an
     * engineID takes the given engine ID, or without one the default of AgentConfig.
     */
    public SimulatorAgent(String ipAddress, int port, String configFile, String[] dataFiles, String trapFile,
            String[] mibFiles, TrapTimer timer, byte[] engineId) throws Exception
    {
        this.configFile = configFile;
        this.dataFiles = dataFiles == null ? new String[0] : dataFiles;
        this.trapFile = trapFile;
        this.mibFiles = mibFiles == null ? new String[0] : mibFiles;
        this.scheduler = timer;
        for (String mib : this.mibFiles)
        {
            try
            {
                // A MIB that fails to load is logged, and the agent is still made.
                MibManager.loadMib(mib);
            }
            catch (Exception e)
            {
                AppLogger.error("Cannot load MIB " + mib, e);
            }
        }
        SnmpConfigManager manager = new SnmpConfigManager(configFile);
        manager.usm = securityInfo;
        config = manager;
        // The users' keys are localized with the engine ID, so it is set before the config is read.
        config.setPropertyValue("engineID", engineId == null ? null : StringUtil.byteToString(engineId));
        // Without a config file the defaults apply.
        if (configFile != null)
            manager.reloadConfig();
        this.ipAddress = ipAddress != null ? ipAddress : config.getIpAddress();
        this.port = port > 0 ? port : config.getPort();
        // Taken before loadData adds the data files' communities. Each reset therefore rebuilds
        // the list from the config's own names and does not grow it.
        configCommunities = config.readCommunities;
        loadData();
    }

    private void loadData() throws Exception
    {
        // Cleared because reset calls loadData again.
        instances.clear();
        for (String file : dataFiles)
            instances.add(new AgentInstance(this, file));
        // The data files' read communities are accepted beside the config's, so that findInstance
        // picks a data file by its community; with none at all, "public" is.
        LinkedHashSet<String> communities = new LinkedHashSet<String>(Arrays.asList(configCommunities));
        for (AgentInstance instance : instances)
        {
            if (instance.readCommunity != null)
                communities.add(instance.readCommunity);
        }
        config.readCommunities = communities.isEmpty() ? new String[] {"public"} : communities.toArray(new String[0]);
    }

    AgentInstance findInstance(SnmpPdu pdu)
    {
        if (instances.isEmpty())
            return null;
        // SNMPv3 requests pick by context name, the others by community. With no match, the first
        // data file answers; with no data files, this returns null.
        String key = pdu.getVersion() == 3 ? pdu.getContextName() : pdu.getCommunity();
        for (AgentInstance instance : instances)
        {
            if (instance.readCommunity != null && instance.readCommunity.equals(key))
                return instance;
        }
        return instances.get(0);
    }

    /**
     * Opens the UDP port and starts the data, the trap file and the trap proxy. Starting a paused
     * agent resumes it; starting a running one does nothing.
     */
    public synchronized void start() throws Exception
    {
        if (state == PAUSED)
        {
            resume();
            return;
        }
        if (state == STARTED)
            return;
        // Counts the agents running in this program, including paused ones, since only stop
        // removes them.
        if (agents.size() >= MAX_AGENT_COUNT)
            throw new IllegalStateException("No more than " + MAX_AGENT_COUNT + " agents may run.");
        // The clock restarts on every start, so sysUpTime begins at 0.
        scheduler.clock().reset();
        engineStart = System.currentTimeMillis();
        // Every start, including one after stop or reset, raises engine boots.
        config.incrementEngineBoots();
        UdpSocketServer udp = new UdpSocketServer();
        udp.open(port, 128 * 1024, ipAddress == null ? null : InetAddress.getByName(ipAddress));
        udp.setDataHandler(new SnmpDataHandler(this));
        server = udp;
        Thread thread = new Thread(() -> {
            try
            {
                udp.process();
            }
            catch (IOException e)
            {
                AppLogger.error(e);
            }
        }, "SNMP agent " + ipAddress + ":" + getPort());
        // Daemon, so the receiving thread alone does not keep the program running.
        thread.setDaemon(true);
        thread.start();
        // Set before the data, traps and proxy start. A failure then reaches stop, which returns
        // early only when STOPPED.
        state = STARTED;
        agents.add(this);
        try
        {
            for (AgentInstance instance : instances)
                instance.start();
            if (trapFile != null)
            {
                trapScheduler = new TrapScheduler(scheduler, this);
                new TrapXmlHandler(trapFile, trapScheduler, this);
                trapScheduler.start();
            }
            if (config.getTrapForwarderPort() > 0)
            {
                proxy = new TrapProxy(config.getTrapForwarderPort(), this, config);
                proxy.setDaemon(true);
                proxy.start();
            }
        }
        catch (Exception e)
        {
            // Closes the port and whatever was already started before the exception is passed on.
            stop();
            throw e;
        }
    }

    /**
     * Closes the UDP port and the trap proxy's port and stops the traps and the data tasks.
     */
    public synchronized void stop()
    {
        if (state == STOPPED)
            return;
        // Marked stopped first, so a second stop returns at once.
        state = STOPPED;
        agents.remove(this);
        if (trapScheduler != null)
            trapScheduler.stopScheduler();
        trapScheduler = null;
        if (proxy != null)
            proxy.close();
        proxy = null;
        for (AgentInstance instance : instances)
            instance.stop();
        if (server != null)
            server.close();
        server = null;
    }

    /**
     * Holds the agent: requests go unanswered, and its clock, data advance and traps wait.
     */
    public synchronized void pause()
    {
        if (state != STARTED)
            return;
        state = PAUSED;
        // The UDP port stays open while paused.
        scheduler.clock().pause();
    }

    public synchronized void resume()
    {
        if (state != PAUSED)
            return;
        scheduler.clock().resume();
        state = STARTED;
    }

    /**
     * Reads the data files again, so values set by SET requests are gone, and restarts a running
     * agent from its first data set with a new sysUpTime.
     */
    public synchronized void reset() throws Exception
    {
        // A paused agent counts as running. After reset it is started, not paused.
        boolean running = state != STOPPED;
        stop();
        loadData();
        if (running)
            start();
    }

    /**
     * STARTED, STOPPED or PAUSED.
     */
    public int getState()
    {
        return state;
    }

    boolean isRunning()
    {
        return state == STARTED;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * The UDP port; while running, the port actually bound.
     */
    public int getPort()
    {
        // Read once, because stop may clear server at the same time; getPort is not synchronized.
        UdpSocketServer udp = server;
        DatagramSocket socket = udp == null ? null : (DatagramSocket)udp.getServerSocket();
        // With port 0 the socket's real port is reported while it is open.
        return socket != null ? socket.getLocalPort() : port;
    }

    public byte[] getEngineID()
    {
        return config.getEngineID();
    }

    /**
     * Seconds since the agent started.
     */
    public int getEngineTime()
    {
        // Uses the wall clock, so it keeps counting while the agent is paused.
        return (int)((System.currentTimeMillis() - engineStart) / 1000);
    }

    public long getSysUpTime()
    {
        // In hundredths of a second, from the timer's clock, which pause holds.
        return scheduler.clock().millis() / 10;
    }

    SnmpOID getEnterpriseOID()
    {
        return config.getSysObjectID();
    }

    /**
     * The interpreter for the scripts of the trap file: that of the first data file, if any.
     */
    synchronized Interpreter trapInterpreter()
    {
        // The trap file's scripts then share the first data file's interpreter and its variables.
        if (!instances.isEmpty())
            return instances.get(0).interpreter;
        if (trapInterpreter == null)
            trapInterpreter = new Interpreter();
        return trapInterpreter;
    }

    Cancellable schedule(long delay, Runnable action)
    {
        return scheduler.schedule(delay, action);
    }

    void sendTrap(SnmpDataType trap, String host, int port)
    {
        TrapNotifier.sendTrapToSinks(this, trap, host, port,
                (event, status) -> AppLogger.info("Agent " + ipAddress + ":" + getPort() + " " + event + " " + status));
    }
}
