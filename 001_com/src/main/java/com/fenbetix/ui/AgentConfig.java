/*
 * Holds one simulated agent's settings: its address and port, its data, MIB and trap file names,
 * its start state and its TrapTemplate simulator. It also keeps the Swing menu items that start,
 * stop or pause that simulator in step with it. Callers first register menu items by action code.
 * processSimulatorAction then runs the action on the simulator, creating the simulator on the
 * first start through SimMainFrame.createSnmpAgent, and passes the code to changeState, which
 * enables or disables the registered items. Most methods branch on the static SimMainFrame.mode,
 * which is read again on each call.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.TrapTemplate;
import com.fenbetix.util.FileList;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JMenuItem;

public class AgentConfig implements Serializable {

    /**
     * Starts empty, so getName falls back to the address and port until a non-blank name is set.
     */
    private String         name = "";

    String IPAddress;
    int port;

    FileList dataFileNames = new FileList();
    FileList mibFileNames = new FileList();
    String trapFileName;

    boolean initState;
    String configFileName;

    TrapTemplate simulator;

    /**
     * Action codes shared by register, changeState and processSimulatorAction; any other value
     * changes neither the simulator nor the menus.
     */
    public static final int SIMULATOR_START = 1;
    public static final int SIMULATOR_STOP = 2;
    public static final int SIMULATOR_PAUSE = 3;

    /**
     * One set per action; being HashSets, registering the same item twice keeps a single entry.
     */
    HashSet startMenuItems = new HashSet();
    HashSet stopMenuItems = new HashSet();
    HashSet pauseMenuItems = new HashSet();

    public String getName() {
        if (SimMainFrame.mode != 0) {
            return name;
        }
        if (name != null) {
            String strName = name.trim();
            if (strName.length() != 0) {
                strName = name;
                return strName;
            }
        }
        return IPAddress + ":" + port;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String toString() {
        return IPAddress + ":" + port + ", isUp: " + initState;
    }


    /**
     * When mode is 0 the item goes into the set matching typeOf; in other modes only
     * SIMULATOR_START items are kept, and they are filed under pauseMenuItems. Unknown codes are
     * ignored.
     */
    public void register(JMenuItem item, int typeOf) {
        int appMode = SimMainFrame.mode;
        if (appMode == 0)
            if (typeOf == SIMULATOR_START)
                startMenuItems.add(item);

        if (appMode == 0)
            if (typeOf == SIMULATOR_STOP)
                stopMenuItems.add(item);

        if (appMode == 0)
            if (typeOf == SIMULATOR_PAUSE)
                pauseMenuItems.add(item);

        if (appMode != 0)
            if (typeOf == SIMULATOR_START)
                pauseMenuItems.add(item);
    }

    /**
     * When mode is not 0 the loop stops after the first item the iterator returns, and HashSet
     * gives no fixed order for that item.
     */
    private void setMenuItemsEnabled(HashSet items, boolean enabled) {
        int appMode = SimMainFrame.mode;
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            JMenuItem menuItem = (JMenuItem)iter.next();
            menuItem.setEnabled(enabled);
            if (appMode != 0) {
                break;
            }
        }
    }

    /**
     * When mode is 0: START disables start and enables stop and pause; STOP enables start and
     * disables stop and pause; PAUSE enables start and stop and disables pause. In other modes
     * only START is handled, enabling start and stop and disabling pause.
     */
    public void changeState(int state) {
        int appMode = SimMainFrame.mode;
        if (appMode == 0) {
            if (state == SIMULATOR_START) {
                setMenuItemsEnabled(startMenuItems, false);
                setMenuItemsEnabled(stopMenuItems, true);
                setMenuItemsEnabled(pauseMenuItems, true);
            }
            if (appMode == 0) {
                if (state == SIMULATOR_STOP) {
                    setMenuItemsEnabled(startMenuItems, true);
                    setMenuItemsEnabled(stopMenuItems, false);
                    setMenuItemsEnabled(pauseMenuItems, false);
                }
                if (appMode == 0) {
                    if (state == SIMULATOR_PAUSE) {
                        setMenuItemsEnabled(startMenuItems, true);
                        setMenuItemsEnabled(stopMenuItems, true);
                        setMenuItemsEnabled(pauseMenuItems, false);
                    }
                }
            }
        }
        else if (state == SIMULATOR_START) {
            setMenuItemsEnabled(startMenuItems, true);
            setMenuItemsEnabled(stopMenuItems, true);
            setMenuItemsEnabled(pauseMenuItems, false);
        }
    }

    /**
     * Exceptions from creating, starting, stopping or pausing the simulator propagate to the
     * caller and skip the menu update in changeState.
     */
    public void processSimulatorAction(int state) throws Exception {
        int appMode = SimMainFrame.mode;
        if (appMode == 0) {
            if (state == SIMULATOR_START) {
                if (appMode == 0) {
                    if (simulator == null) {
                        simulator = SimMainFrame.createSnmpAgent(this);
                        simulator.stop();
                        simulator.start();
                    }
                    else {
                        simulator.start();
                    }
                }
            }
            if (appMode == 0) {
                if (state == SIMULATOR_STOP) {
                    if (appMode == 0) {
                        // Stop or pause with no simulator yet returns at once, leaving the menus
                        // unchanged.
                        if (simulator == null) return;
                        simulator.stop();
                    }
                }
                if (appMode == 0) {
                    if (state == SIMULATOR_PAUSE) {
                        if (appMode == 0) {
                            if (simulator == null) return;
                            simulator.pause();
                        }
                    }
                }
            }
        }
        // without a simulator the menu state stays as it is
        if (simulator == null && (appMode == 0 || state == SIMULATOR_START)) {
            return;
        }
        // Reached when a simulator exists, or when mode is not 0 and the state is not
        // SIMULATOR_START.
        changeState(state);
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }


    public void setPort(int port) {
        this.port = port;
    }


    /**
     * Setters store the caller's FileList itself and getters hand back that same object, so later
     * changes through either reference are shared.
     */
    public void setDataFileNames(FileList dataFileNames) {
        this.dataFileNames = dataFileNames;
    }


    public void setTrapFileName(String trapFileName) {
        this.trapFileName = trapFileName;
    }


    public void setMibFileNames(FileList mibFileNames) {
        this.mibFileNames = mibFileNames;
    }


    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }


    public void setSnmpSimulator(TrapTemplate simulator) {
        this.simulator = simulator;
    }


    public void setInitState(boolean initState) {
        this.initState = initState;
    }


    public String getIPAddress() {
        return IPAddress;
    }


    public int getPort() {
        return port;
    }


    public FileList getDataFileNames() {
        return dataFileNames;
    }


    public FileList getMibFileNames() {
        return mibFileNames;
    }


    public String getConfigFileName() {
        return configFileName;
    }


    public String getTrapFileName() {
        return trapFileName;
    }


    public TrapTemplate getSimulator() {
        return simulator;
    }


    public boolean getInitState() {
        return initState;
    }
}
