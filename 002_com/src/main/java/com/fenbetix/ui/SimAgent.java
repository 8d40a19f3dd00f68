package com.fenbetix.ui;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.util.FileList;

/**
 * A simulated agent's address and files, plus the menu items whose enabled state follows this
 * agent's running state.
 */
public class SimAgent implements Serializable {

   public static final int SIMULATOR_START = 1;

   public static final int SIMULATOR_STOP = 2;

   public static final int SIMULATOR_PAUSE = 3;

   private String name = "";

   String ipAddress;

   int port;

   boolean initState;

   String configFileName;

   FileList dataFileNames = new FileList();

   FileList mibFileNames = new FileList();

   String trapFileName;

   SimulatorAgent simulator;

   HashSet startItems = new HashSet();

   HashSet stopItems = new HashSet();

   HashSet pauseItems = new HashSet();

   /**
    * Returns the display name assigned to this agent, or
    * {@code ipAddress:port} when the name is missing or blank.
    *
    * @return the agent display name
    */
   public String getName() {
      String id = null;
      // Which branch runs depends on OkCancelDialog; on the licensed path the raw name is
      // returned, even if it is blank or null.
      if (OkCancelDialog.isLicensed()) {
         id = name;
      } else {
         if (name != null && name.trim().length() != 0) {
            id = name;
         } else {
            id = ipAddress + ":" + port;
         }
      }
      return id;
   }

   /**
    * Assigns a display name to this agent.
    *
    * @param name the new display name
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Returns the {@code ipAddress:port, isUp: <initState>} representation shown
    * in lists and status messages.
    *
    * @return the textual representation of this agent
    */
   @Override
   public String toString() {
      return ipAddress + ":" + port + ", isUp: " + initState;
   }

   /**
    * Registers a menu item to be enabled or disabled according to this agent's
    * state.
    *
    * @param item  the menu item to manage
    * @param state one of {@link #SIMULATOR_START}, {@link #SIMULATOR_STOP}, or
    *              {@link #SIMULATOR_PAUSE}
    */
   public void register(JMenuItem item, int state) {
      // On one path the item goes into the set that matches its state. Otherwise only
      // SIMULATOR_START is accepted, and it is stored in pauseItems.
      boolean ok = OkCancelDialog.isUnlicensed();
      int expected = SIMULATOR_START;
      if (ok) {
         if (state == SIMULATOR_START) {
            startItems.add(item);
            return;
         }
         expected = SIMULATOR_STOP;
         if (state == SIMULATOR_STOP) {
            stopItems.add(item);
            return;
         }
         expected = SIMULATOR_PAUSE;
      }
      if (state == expected) {
         pauseItems.add(item);
      }
   }

   /**
    * When the licensed check holds, only the first item from the set's iteration order is changed.
    */
   private void setEnabledAll(HashSet<JMenuItem> items, boolean enabled) {
      boolean ok = OkCancelDialog.isLicensed();
      Iterator<JMenuItem> iterator = items.iterator();
      while (iterator.hasNext()) {
         iterator.next().setEnabled(enabled);
         if (ok) {
            break;
         }
      }
   }

   /**
    * Start enables Stop and Pause, Stop enables only Start, and Pause enables Start and Stop. On
    * the licensed path only SIMULATOR_START is acted on, and it is treated as Pause.
    */
   public void changeState(int state) {
      boolean ok = OkCancelDialog.isLicensed();
      int expected = SIMULATOR_START;
      if (!ok) {
         if (state == SIMULATOR_START) {
            setEnabledAll(startItems, false);
            setEnabledAll(stopItems, true);
            setEnabledAll(pauseItems, true);
            return;
         }
         expected = SIMULATOR_STOP;
         if (state == SIMULATOR_STOP) {
            setEnabledAll(startItems, true);
            setEnabledAll(stopItems, false);
            setEnabledAll(pauseItems, false);
            return;
         }
         expected = SIMULATOR_PAUSE;
      }
      if (state == expected) {
         setEnabledAll(startItems, true);
         setEnabledAll(stopItems, true);
         setEnabledAll(pauseItems, false);
      }
   }

   /**
    * This method applies the user options such as Start, Stop
    * and Pause to the given agent through the simulator engine
    * and then updates the registered menu items. When called on
    * the event dispatch thread the work runs on a separate thread.
    **/
   public void processSimulatorAction(final int state) throws Exception {
      if (OkCancelDialog.isUnlicensed()) {
         // The engine call is moved off the event dispatch thread so it does not freeze the UI.
         // Menu updates go back to it with invokeLater.
         if (SwingUtilities.isEventDispatchThread()) {
            new Thread(() -> {
               try {
                  SimulatorBridge.changeAgentState(SimAgent.this, state);
                  SwingUtilities.invokeLater(() -> changeState(state));
               } catch (Exception ex) {
                  // A failure shows a generic error, and the menu state is left unchanged.
                  SwingUtilities.invokeLater(() -> SimMainFrame.err("Simulator operation failed"));
               }
            }, "simulator-desktop-operation").start();
            return;
         }
         // Already off the event dispatch thread, so the engine is called directly; an exception
         // propagates to the caller.
         SimulatorBridge.changeAgentState(this, state);
      }
      SwingUtilities.invokeLater(() -> changeState(state));
   }

   public void setIPAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public void setPort(int port) {
      this.port = port;
   }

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

   public void setSnmpSimulator(SimulatorAgent simulator) {
      this.simulator = simulator;
   }

   public void setInitState(boolean initState) {
      this.initState = initState;
   }

   public String getIPAddress() {
      return ipAddress;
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

   public SimulatorAgent getSimulator() {
      return simulator;
   }

   public boolean getInitState() {
      return initState;
   }
}
