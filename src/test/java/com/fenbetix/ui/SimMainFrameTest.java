package com.fenbetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;

/**
 * The main window started as a user starts it (SimMainFrame.main, under a display), with the app
 * home and the user home in a temporary folder whose device library holds one device.
 */
public class SimMainFrameTest
{
    /**
     * The folder is shared by all tests and holds the home, the library and the lab folders made
     * by individual tests.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        File home = folder.newFolder("home");
        // This is set before the window starts, so everything that reads user.home during startup
        // sees the temporary folder.
        System.setProperty("user.home", home.getAbsolutePath());
        // The library layout is a DeviceLibraryTree.xml listing the group and device, plus the
        // device's data file under data/edge, which matches the dataFile path in the tree.
        File devices = new File(home, "devices");
        new File(devices, "data/edge").mkdirs();
        Files.writeString(new File(devices, "DeviceLibraryTree.xml").toPath(), "<?xml version=\"1.0\"?>\n<DeviceLibraryTree>\n"
                + "<Group name=\"Routers\"><Device name=\"edge\" displayName=\"Edge Router\" dataFile=\"/data/edge/edge.xml\"/></Group>\n"
                + "</DeviceLibraryTree>\n");
        Files.writeString(new File(devices, "data/edge/edge.xml").toPath(), "<?xml version=\"1.0\"?>\n<SnmpSimulatorData>\n"
                + "<Instances readCommunity=\"public\">\n<Instance oid=\"1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\">\n"
                + "<Value><![CDATA[Edge router]]></Value>\n</Instance>\n</Instances>\n</SnmpSimulatorData>\n");
        // The private app home is set by reflection before main runs; its value ends in
        // File.separator.
        Field appHome = AppUtil.class.getDeclaredField("appHomeDirectory");
        appHome.setAccessible(true);
        appHome.set(null, home.getAbsolutePath() + File.separator);

        // main runs on its own thread because it does not return until the evaluation notice is
        // closed; the test thread closes that notice.
        Thread main = new Thread(() -> SimMainFrame.main(new String[0]), "main-window");
        main.start();
        // The evaluation notice is shown on the starting thread, which goes on when it is closed.
        close(waitFor(() -> dialog(w -> components(w, JOptionPane.class) != null)));
        // Waits at most 30 s for main to return after the notice is gone.
        main.join(30000);
        // The window starts with no lab open.
        assertFalse(SimMainFrame.getWorkspace().hasOpenLab());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Closes the workspace before disposing the frame; both run once, after every test.
        SimMainFrame.closeWorkspace();
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getFrame().dispose());
    }

    @Test(timeout = 60000)
    public void windowShowsLibraryAndEmptyLab() throws Exception
    {
        assertTrue(SimMainFrame.getFrame().isShowing());
        TreeModel model = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().getModel();
        assertNotNull(find(model, model.getRoot(), "edge"));
        assertTrue(SimMainFrame.getWorkspace().isShowing());
        // OK in the device's Properties puts it back into its group, which stays open
        DeviceLibraryTree tree = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree();
        // The properties handling runs on the event thread, and the check that follows reads the
        // tree only after it has finished.
        SwingUtilities.invokeAndWait(() -> tree.modifyDeviceNode(DeviceLibrary.getDeviceByName("edge")));
        // The node is looked up again after the change rather than reused, and its full path must
        // be visible, so the group must be expanded.
        assertTrue(tree.isVisible(new TreePath(((DefaultMutableTreeNode) find(model, model.getRoot(), "edge")).getPath())));
    }

    @Test(timeout = 60000)
    public void agentFromLibraryRunsFromRunMenu() throws Exception
    {
        newLab("Lab1");
        int port;
        // Binding port 0 gives a port the system has free; the socket is closed at once so the
        // agent can bind it.
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            port = socket.getLocalPort();
        }
        Agent agent = addAgent(port);

        // Stopping first gives a known state, whatever state the agent was in after being added.
        run("Stop", agent, SimulatorAgent.STOPPED);
        // A stopped agent gives no answer within 500 ms, which the test expects as a null result.
        assertNull(get(port, 500));
        run("Start", agent, SimulatorAgent.STARTED);
        assertEquals("Edge router", get(port, 3000).getVarBind(0).getValue().toString());
        run("Stop", agent, SimulatorAgent.STOPPED);
        assertNull(get(port, 500));
    }

    @Test(timeout = 60000)
    public void deletedAgentIsNotStartedWithTheLab() throws Exception
    {
        newLab("Lab2");
        Agent deleted = addAgent(27201);
        Agent kept = addAgent(27202);
        // Only the deleted agent is removed; the Stop and Start below act on the whole lab, so a
        // deleted agent that still started would answer on 27201.
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getSimulatorContainerPanel().removeAgent(deleted));
        run("Stop", kept, SimulatorAgent.STOPPED);
        run("Start", kept, SimulatorAgent.STARTED);
        assertEquals("Edge router", get(27202, 3000).getVarBind(0).getValue().toString());
        assertNull(get(27201, 500));
    }

    @Test(timeout = 60000)
    public void tileEditDataFilesSavesTheLibraryFileIntoTheLab() throws Exception
    {
        newLab("Lab7");
        int port;
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            port = socket.getLocalPort();
        }
        Agent agent = addAgent(port);
        // This is the library's data file path, taken before editing, so that it can be checked as
        // unchanged afterwards.
        String library = agent.getDataFileNames().get(0);
        AgentPopupMenu popup = new AgentPopupMenu();
        popup.setAgent(agent);
        JMenuItem edit = popup.add(new EditDataFilesAction2("Edit Data Files", null, true));
        // The click, the edit and the save all run in one event-thread task, so the editor opened
        // by the click exists when the next lines use it.
        SwingUtilities.invokeAndWait(() -> {
            edit.doClick();
            JEditorPane pane = XmlEditorWindow.getEditor().getEditor();
            // Moving the caret to the end makes replaceSelection append the marker rather than
            // overwrite text.
            pane.setCaretPosition(pane.getDocument().getLength());
            pane.replaceSelection("<!-- edited -->\n");
            XmlEditorWindow.getEditor().getEditorActionMap().get("save").actionPerformed(null);
        });
        try
        {
            String saved = waitFor(() -> agent.getDataFileNames().get(0).endsWith("127.0.0.1_" + port + "_edge.xml")
                    ? agent.getDataFileNames().get(0) : null);
            assertTrue(Files.readString(new File(saved).toPath()).contains("<!-- edited -->"));
            // The marker must be in the lab copy only.
            assertFalse(Files.readString(new File(library).toPath()).contains("<!-- edited -->"));
        }
        finally
        {
            // The editor window is disposed even when an assertion fails, so later tests do not
            // find it open.
            SwingUtilities.invokeAndWait(() -> XmlEditorWindow.getFrame().dispose());
        }
    }

    @Test(timeout = 90000)
    public void statusCountsRunningAgentsOfTheOpenLabOnly() throws Exception
    {
        // A lab before this one had agents on the same addresses; they are stopped with it.
        newLab("Lab3");
        // Lab3's agents use the same three ports as Lab4's, so the count below catches agents of a
        // closed lab that are still counted.
        for (int port = 30203; port <= 30205; port++)
            addAgent(port);
        newLab("Lab4");
        Agent last = null;
        for (int port = 30203; port <= 30205; port++)
            last = addAgent(port);
        // Stop then Start on the lab restarts all three agents of Lab4; only the last one is
        // waited for.
        run("Stop", last, SimulatorAgent.STOPPED);
        run("Start", last, SimulatorAgent.STARTED);
        // The pause lets the other agents start; the empty invokeAndWait then returns only after
        // the events queued before it, so the status count is up to date.
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> { });
        // 3 is Lab4's agents only, not 6.
        assertEquals(3, SimMainFrame.getSimulatorContainerPanel().getStartedNumAgents());
    }

    @Test(timeout = 90000)
    public void searchShowsThePageOfTheAgentFound() throws Exception
    {
        newLab("Lab5");
        // Twenty-one agents start at port 30211, and the first one is returned.
        addAgent(30211, 21);
        // The view is put on the second page, so a search that finds the first agent has to move
        // it back.
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getSimulatorContainerPanel().setPageIndex(1));
        // Posted with invokeLater so the test thread is free to look for the dialog the click
        // opens even if the click does not return until it closes.
        SwingUtilities.invokeLater(() -> menuItem("Edit", "Search Agents").doClick());
        FindDeviceDialog find = (FindDeviceDialog) waitFor(() -> dialog(w -> w instanceof FindDeviceDialog));
        // The field, the Find click and the dispose run together on the event thread, so the page
        // index is read after the search has acted.
        SwingUtilities.invokeAndWait(() -> {
            find.ipField.setText("127.0.0.1");
            button(find, "Find").doClick();
            find.dispose();
        });
        // Page 0 holds the agent found for 127.0.0.1.
        assertEquals(0, SimMainFrame.getSimulatorContainerPanel().getCurrentPageIndex());
    }

    @Test(timeout = 60000)
    public void exportedAgentsStartWithTheImportedLab() throws Exception
    {
        newLab("Lab6");
        addAgent(30231);
        File archive = new File(folder.getRoot(), "Lab6.zip");
        // The open lab is synced to get its id, which is then written to a zip archive in the
        // temporary folder.
        SimulatorBridge.writeProjectFile(SimulatorBridge.syncOpenProject(SimMainFrame.getSimulatorContainerPanel().getSimulatorProject()).id, archive.toPath());
        // Reading the archive back, its first agent must keep initialState set, so the agent
        // starts when the lab is imported.
        assertTrue(com.fenbetix.export.LabArchive.read(SimulatorBridge.getGateway(), archive.toPath()).agents.get(0).initialState);
    }

    @Test(timeout = 90000)
    public void sampleLabPropertiesWriteTheAgentsOwnConfigAndTheTileShowsItRunning() throws Exception
    {
        // The sample lab's layout: the .prj with its shared config and data file beside it, no config folder.
        File examples = new File(AppUtil.getSpecificDirectory("examples"));
        // The sample data file is a copy of the library's edge data, so the same instance value is
        // answered.
        Files.writeString(new File(examples, "router.xml").toPath(), Files.readString(new File(folder.getRoot(), "home/devices/data/edge/edge.xml").toPath()));
        // The shared config defines one SNMPv3 user in a group with a view over the whole tree;
        // the session below uses that user.
        Files.writeString(new File(examples, "SnmpSimulator.xml").toPath(), "<?xml version=\"1.0\"?>\n<SnmpAgent>\n<properties version=\"3\" engineBoots=\"0\"/>\n"
                + "<view name=\"all\" type=\"included\" subTree=\".1\" mask=\"ff\"/>\n"
                + "<group name=\"g\" securityLevel=\"authPriv\" contextPrefix=\"\" match=\"exact\" readView=\"all\" writeView=\"all\" notifyView=\"all\"/>\n"
                + "<user name=\"alice\" group=\"g\" auth=\"SHA\" authPassword=\"alicepass1\" priv=\"AES\" privPassword=\"aliceprivs\"/>\n</SnmpAgent>\n");
        Files.writeString(new File(examples, "all.prj").toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"Sample Lab\">\n"
                + "<Simulator name=\"Router\" ipAddress=\"127.0.0.1\" port=\"30251\" initialState=\"up\"><device name=\"edge\"/>"
                + "<configFile name=\"SnmpSimulator.xml\"/><dataFile name=\"router.xml\"/></Simulator>\n</Networks>\n");
        // Importing runs through invokeAndWait, and the lab is then awaited by polling, because
        // loading continues after the click returns.
        SwingUtilities.invokeAndWait(() -> menuItem("File", "Import Sample Lab").doClick());
        SimProject lab = waitFor(() -> SimMainFrame.getSimulatorContainerPanel().getSimulatorProject());
        // The agent is returned only once the lab has its single item and that item has a
        // simulator.
        Agent agent = waitFor(() -> lab.getItems().size() == 1 && ((Agent) lab.getItems().get(0)).getSimulator() != null ? (Agent) lab.getItems().get(0) : null);

        SwingUtilities.invokeLater(() -> AgentPropertiesAction.showAgentProperties(agent));
        AgentEditDialog edit = (AgentEditDialog) waitFor(() -> dialog(w -> w instanceof AgentEditDialog));
        SwingUtilities.invokeAndWait(() -> {
            // Changing the port and saving replaces the agent in the lab with a new Agent object.
            components(edit, PortNumberModel.class).setValue(30252);
            AgentEditDialog.invokeSave(edit);
        });
        // The comparison is by identity: the probe waits until index 0 holds an object other than
        // the original agent.
        Agent changed = waitFor(() -> lab.getItems().get(0) != agent ? (Agent) lab.getItems().get(0) : null);
        assertEquals(new File(examples, "config/127.0.0.1_30252_config.xml").getPath(), changed.getConfigFileName());
        SnmpSession session = new SnmpSession("127.0.0.1", 30252, "public", "private", 3);
        try
        {
            session.setTimeout(3000);
            // The session authenticates and encrypts as the user from the shared config, so an
            // answer proves the new config carries that user.
            session.setV3Params("alice", "HMAC-SHA-1", "alicepass1", 1, "aliceprivs", "", true);
            assertEquals("Edge router", session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0")).getVarBind(0).getValue().toString());
        }
        finally
        {
            session.close();
        }
        // The pause and the empty event-thread task let the tile catch up before its label is
        // read.
        Thread.sleep(1000);
        // The label is private in DeviceTitlePanel, so it is read by reflection from the new
        // agent's bottom panel.
        Field address = DeviceTitlePanel.class.getDeclaredField("textLabel");
        address.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> { });
        // The active foreground colour is the tile's sign that the agent is running.
        assertEquals(AgentPanel.foregroundColorActive, ((java.awt.Component) address.get(changed.getAgentPanel().getBottomPanel())).getForeground());
    }

    @Test(timeout = 90000)
    public void agentOfALabWithoutConfigFileIsEditedAndRemoved() throws Exception
    {
        File dir = folder.newFolder("plain");
        Files.writeString(new File(dir, "router.xml").toPath(), Files.readString(new File(folder.getRoot(), "home/devices/data/edge/edge.xml").toPath()));
        // This .prj names only a data file, with no configFile element, unlike the sample lab.
        Files.writeString(new File(dir, "lab.prj").toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"Plain Lab\">\n"
                + "<Simulator name=\"Router\" ipAddress=\"127.0.0.1\" port=\"30261\" initialState=\"up\"><device name=\"edge\"/>"
                + "<dataFile name=\"router.xml\"/></Simulator>\n</Networks>\n");
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getWorkspace().loadLab(new File(dir, "lab.prj").toPath()));
        // The name check and the item count keep the probe from accepting a project still open
        // from an earlier test.
        SimProject lab = waitFor(() -> {
            SimProject p = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
            return p != null && p.getNetworkName().equals("Plain Lab") && p.getItems().size() == 1 ? p : null;
        });
        Agent agent = (Agent) lab.getItems().get(0);
        // waitFor treats null as not yet, so the probe returns true or null rather than false.
        waitFor(() -> agent.getAgentPanel() != null && agent.getSimulator() != null ? true : null);
        SwingUtilities.invokeLater(() -> AgentPropertiesAction.showAgentProperties(agent));
        AgentEditDialog edit = (AgentEditDialog) waitFor(() -> dialog(w -> w instanceof AgentEditDialog));
        SwingUtilities.invokeAndWait(() -> {
            components(edit, PortNumberModel.class).setValue(30262);
            AgentEditDialog.invokeSave(edit);
        });
        Agent changed = waitFor(() -> lab.getItems().get(0) != agent ? (Agent) lab.getItems().get(0) : null);
        // The get is retried until the agent on the new port answers within 1 s.
        assertEquals("Edge router", waitFor(() -> get(30262, 1000)).getVarBind(0).getValue().toString());
        AgentPanel tile = waitFor(changed::getAgentPanel);
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getSimulatorContainerPanel().removeAgent(changed));
        // Removing the agent must take its tile off the panel, leaving the tile with no parent.
        assertNull(tile.getParent());
    }

    @Test(timeout = 90000)
    public void newCommunityOfADataFileIsAnswered() throws Exception
    {
        File dir = folder.newFolder("community");
        Files.writeString(new File(dir, "router.xml").toPath(), Files.readString(new File(folder.getRoot(), "home/devices/data/edge/edge.xml").toPath()));
        Files.writeString(new File(dir, "lab.prj").toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"Community Lab\">\n"
                + "<Simulator name=\"Router\" ipAddress=\"127.0.0.1\" port=\"30271\" initialState=\"up\"><device name=\"edge\"/>"
                + "<dataFile name=\"router.xml\"/></Simulator>\n</Networks>\n");
        SwingUtilities.invokeAndWait(() -> SimMainFrame.getWorkspace().loadLab(new File(dir, "lab.prj").toPath()));
        SimProject lab = waitFor(() -> {
            SimProject p = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
            return p != null && p.getNetworkName().equals("Community Lab") && p.getItems().size() == 1 ? p : null;
        });
        Agent agent = (Agent) lab.getItems().get(0);
        // The community is changed only after the agent has started, so the test covers an agent
        // that is already running.
        waitFor(() -> agent.getSimulator() != null && agent.getSimulator().getState() == SimulatorAgent.STARTED ? true : null);
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is built directly with the agent's data file names, filled in and
            // confirmed, all within one event-thread task.
            ConfirmDialog change = new ConfirmDialog(SimMainFrame.getFrame(), agent.getDataFileNames().toArray(), agent);
            change.newCommunityField.setText("secret");
            button(change, "Ok").doClick();
        });
        // Only the new community is used here, so an answer shows the running agent picked it up.
        SnmpSession session = new SnmpSession("127.0.0.1", 30271, "secret", "private", 1);
        try
        {
            session.setTimeout(1000);
            // snmpGetRequest is retried until it returns a non-null PDU.
            assertEquals("Edge router", waitFor(() -> session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0"))).getVarBind(0).getValue().toString());
        }
        finally
        {
            session.close();
        }
    }

    /** File > New Lab, which asks for the lab's name. */
    private static void newLab(String name) throws Exception
    {
        // The dialog that asks for the name is found as the first showing JDialog that contains a
        // text field; that first field takes the name.
        SwingUtilities.invokeLater(() -> menuItem("File", "New Lab").doClick());
        JDialog ask = waitFor(() -> dialog(w -> components(w, JTextField.class) != null));
        SwingUtilities.invokeAndWait(() -> {
            components(ask, JTextField.class).setText(name);
            button(ask, "OK").doClick();
        });
        // Waits until the open lab carries the new name, so later steps act on it and not on the
        // previous lab.
        waitFor(() -> SimMainFrame.getWorkspace().hasOpenLab()
                && SimMainFrame.getSimulatorContainerPanel().getSimulatorProject().getNetworkName().equals(name) ? true : null);
    }

    /** Adds an agent of the library's device on 127.0.0.1 and the port to the open lab. */
    private static Agent addAgent(int port) throws Exception
    {
        return addAgent(port, 1);
    }

    /** Adds the number of agents on successive addresses from 127.0.0.1 at the port. */
    private static Agent addAgent(int port, int total) throws Exception
    {
        // The item count is taken before adding, so the first new agent can be picked out by its
        // index.
        SimProject lab = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
        int count = lab.getItems().size();
        Device device = com.fenbetix.util.DeviceLibrary.getDeviceByName("edge");
        // Selecting a device opens the agent dialog; this is posted with invokeLater so the test
        // thread can find that dialog.
        SwingUtilities.invokeLater(() -> SimMainFrame.getWorkspace().selectDevice(device));
        AgentEditDialog edit = (AgentEditDialog) waitFor(() -> dialog(w -> w instanceof AgentEditDialog));
        SwingUtilities.invokeAndWait(() -> {
            AgentEditDialog.getIpField(edit).setText("127.0.0.1");
            components(edit, PortNumberModel.class).setValue(port);
            try
            {
                // The number of agents to create is a private field of the dialog, so it is set by
                // reflection.
                Field number = AgentEditDialog.class.getDeclaredField("agentNumField");
                number.setAccessible(true);
                ((JTextField) number.get(edit)).setText("" + total);
            }
            catch (ReflectiveOperationException e)
            {
                // A Runnable cannot throw checked exceptions, so any reflection failure is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
            AgentEditDialog.invokeSave(edit);
        });
        // With 3 items already and a total of 21, this waits for 24 items and returns the item at
        // index 3.
        return (Agent) waitFor(() -> lab.getItems().size() >= count + total ? lab.getItems().get(count) : null);
    }

    /** Runs a Run-menu command on the lab and waits for the agent to reach the state. */
    private static void run(String command, Agent agent, int state) throws Exception
    {
        // The command names a menu item such as "Start Selected Lab"; the click runs on the event
        // thread and the state is then polled.
        SwingUtilities.invokeAndWait(() -> menuItem("Run", command + " Selected Lab").doClick());
        waitFor(() -> agent.getSimulator() != null && agent.getSimulator().getState() == state ? true : null);
    }

    private static SnmpPdu get(int port, int timeout) throws Exception
    {
        // Each call opens a new session that is closed in finally; the variable asked for is the
        // one instance in the library's data file.
        SnmpSession session = new SnmpSession("127.0.0.1", port, "public", "private", 1);
        try
        {
            session.setTimeout(timeout);
            return session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0"));
        }
        finally
        {
            session.close();
        }
    }

    private static <T> T waitFor(Callable<T> probe) throws Exception
    {
        // Polls every 100 ms for up to 30 s; an exception thrown by the probe ends the wait at
        // once.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100))
        {
            T found = probe.call();
            if (found != null)
                return found;
        }
        // The probe never returned non-null before the deadline.
        throw new AssertionError("timed out");
    }

    private static JDialog dialog(Predicate<Window> match)
    {
        // Returns the first match in Window.getWindows order; hidden dialogs and other window
        // types are skipped.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && match.test(w))
                return (JDialog) w;
        return null;
    }

    private static void close(JDialog dialog) throws Exception
    {
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    private static JMenuItem menuItem(String menu, String item)
    {
        for (int i = 0; i < SimMainFrame.getFrame().getJMenuBar().getMenuCount(); i++)
        {
            // Each menu is selected only if its text matches, so any menu opened on an earlier
            // pass is closed again.
            JMenu m = SimMainFrame.getFrame().getJMenuBar().getMenu(i);
            // Opening the menu brings its items up to date, as for a user.
            m.setSelected(m.getText().equals(menu));
            if (m.isSelected())
                for (Component c : m.getMenuComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
                        return (JMenuItem) c;
        }
        // The message names the path that was not found, for example "File > New Lab".
        throw new AssertionError(menu + " > " + item);
    }

    private static AbstractButton button(Container in, String text)
    {
        // The search is depth-first and returns the first button whose text is exactly the given
        // text.
        for (Component c : in.getComponents())
        {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            // Nested containers are searched before the remaining siblings, so a button inside an
            // earlier panel wins.
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Returns the first component of the type in the same depth-first order, or null if there is
     * none.
     */
    private static <T> T components(Container in, Class<T> type)
    {
        for (Component c : in.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            T found = c instanceof Container ? components((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static Object find(TreeModel model, Object node, String deviceName)
    {
        // Only DefaultMutableTreeNode user objects are checked; group nodes fail the Device test
        // and are just walked through.
        Object user = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
        if (user instanceof Device && ((Device) user).getDeviceName().equals(deviceName))
            return node;
        for (int i = 0; i < model.getChildCount(node); i++)
        {
            // Children are read through the model, so the search covers whatever the tree model
            // currently holds.
            Object found = find(model, model.getChild(node, i), deviceName);
            if (found != null)
                return found;
        }
        return null;
    }
}
