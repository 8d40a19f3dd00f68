/*
 * Builds and runs the Swing main window of an SNMP agent simulator, keeping the frame, toolbars,
 * menus, workspace editor and side panels in static fields. main sets a config directory property
 * and logging, may start the embedded database, sets the look and feel, runs the license check,
 * gets the simulator gateway, builds the frame and starts a ConnectionCloser thread. createFrame
 * calls configureFrame, which builds the center panel before the menu bar, because menu setup
 * reads the workspace field. Many methods branch on OkCancelDialog.isLicensed or isUnlicensed and
 * take a shorter path in one mode than in the other. Projects are written as XML through XmlWriter
 * and opened through the workspace or a background LoadProjectTask.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import com.valnedor.ActionBorderLabel;
import com.valnedor.BorderUtils;
import com.valnedor.DockingPane;
import com.valnedor.HeightProvider;
import com.valnedor.VerticalToolBar;
import com.valnedor.StatusBar;
import com.valnedor.StatusFrame;
import com.valnedor.StyledButton;
import com.valnedor.ToolBar;
import com.fenbetix.protocol.snmp.AgentInstance;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.XmlWriter;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.SimDatabase;

/**
 * All state lives in static fields and every member is static, so the window's pieces are reached
 * through these fields rather than through an instance.
 */
public class SimMainFrame
{
    /**
     * Base window title: openProject appends " - " and the project's absolute path to it, and
     * resetProject puts it back.
     */
    public static final String FRAME_TITLE = "SNMP Agent Simulator";

    /**
     *  Suppress logging to derby.log for embedded database
     */
    static
    {
        // The static initializer runs when the class loads, before main starts the embedded Derby
        // database. Derby calls the public static method named in this property to get its error
        // stream, so its log output goes to the stream returned below instead of a derby.log file.
        System.setProperty("derby.stream.error.method",
                           "com.fenbetix.ui.SimMainFrame.disableDerbyLogFile");
    }

    /**
     * Must stay public, static, parameterless and return an OutputStream, because the property
     * above names it as a string; renaming this method or moving the class silently breaks the
     * redirect.
     */
    public static OutputStream disableDerbyLogFile()
    {
        return new NullOutputStream();
    }

    /**
     * Parent window for the dialogs opened here; createFrame assigns it before configureFrame
     * runs, so menu setup code such as new AboutAction(frame) already sees the frame.
     */
    static StatusFrame frame;

    // Mode flag read by the 001 helpers (SimulatorConfig ...); 0 is the normal mode.
    public static int mode;

    /**
     * Keys are "file", "edit", "tools", "Run" and "help"; note the capital R, which createRunMenu
     * must use for its lookup to find the menu.
     */
    private static Hashtable<String, javax.swing.JMenu> menus = new Hashtable<String, javax.swing.JMenu> ();
    // menu

    private static ToolBar toolBar = new ToolBar();

    private static VerticalToolBar sideToolBar = new VerticalToolBar();
    private static JTextArea messageArea = new JTextArea();

    /**
     * createCenterPanel adds the device library panel into this container and gives it a minimum
     * size of 160 by 100.
     */
    private static javax.swing.JPanel libraryPanel;

    /**
     * Set by the legacy path of openProject and cleared by resetProject.
     */
    private static File currentProject = null;

    // for simulator container panel
    static SimulatorPanel sideRightPanel = null;
    // lab workspace
    private static EditorPane workspace;
    /**
     * Created in createCenterPanel before the docking panel that holds it.
     */
    private static DeviceLibraryPanel sideLeftPanel = null;

    /**
     * main overwrites this with the free or evaluation flag; createHelpMenu adds the "Apply
     * License File" item only in unlicensed mode when this is false.
     */
    static private boolean licensed = true;

    /**
     * Returns to its caller only in unlicensed mode, either for an evaluation edition or after
     * LicenseAction.checkLicense(true) succeeds; every other path ends in System.exit. In licensed
     * mode the exit code is 1 when IS_EVAL is set and 0 otherwise; a failed check in unlicensed
     * mode exits with 2.
     */
    static void checkLicenseAndExit()
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        // Default exit code, used unchanged whenever the unlicensed branch is skipped.
        int exitCode = AppLogger.IS_EVAL ? 1 : 0;

        if (!licensedMode)
        {
            if (AppLogger.IS_EVAL)
            {
                // evaluation edition, let application exit normally
                return;
            }

            if (LicenseAction.checkLicense(true))
            {
                return;
            }

            // Reached only in unlicensed mode, for a non-evaluation edition whose license check
            // failed.
            exitCode = 2;
        }

        System.exit(exitCode);
    }

    /**
     * Shows a modal error dialog with no parent window and blocks the calling thread until the
     * user dismisses it.
     */
    public static void err(String msg)
    {
        javax.swing.JOptionPane.showMessageDialog(null, msg,
                "Error",
                javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    static EditorPane getWorkspace()
    {
        return workspace;
    }

    public static StatusFrame getFrame()
    {
        return frame;
    }

    public static void setFrame(StatusFrame f)
    {
        frame = f;
    }

    /**
     * Startup order matters: config directory property, logger, optional database, look and feel,
     * license check, gateway, frame, then the connection closer thread. Any exception in these
     * steps goes to the catch below, which decides between returning and exiting.
     */
    public static void main(String[] args)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();

        try
        {
            // Set first, so the logger setup and every later step can read the
            // com.fenbetix.configDir property.
            System.setProperty("com.fenbetix.configDir",
                               AppUtil.getSpecificDirectory("config"));

            // setup logger
            AppUtil.setupLogger();

            System.out.println("logger config: " +
                             AppLogger.LOGGER_CONFIG_FILE);

            // eval starts as the free flag and keeps that value in licensed mode; in unlicensed
            // mode a free build exits with code 0 at once, and otherwise eval becomes IS_EVAL
            // after the database starts.
            boolean free = AgentInstance.IS_FREE;
            boolean eval = free;

            if (!licensedMode)
            {
                if (free)
                {
                    System.exit(0);
                }

                // start database
                SimDatabase.checkAndStartDatabase(true);
                // Runs only after the database start in unlicensed mode.
                AppUtil.checkFolders();

                eval = AppLogger.IS_EVAL;
            }

            // Stored for createHelpMenu, which reads it while the frame is built.
            licensed = eval;

            // Set before any Swing component is created in createFrame, so every component picks
            // up the system look and feel.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.
                                                 getSystemLookAndFeelClassName());

            // check if the user has an appropriate license
            checkLicenseAndExit();

            // Called before the frame exists; closeWorkspace later calls shutdownGateway on the
            // Exit menu path.
            SimulatorBridge.getGateway();

            // create frame
            frame = createFrame();
            // Started only after the frame is built; the catch below is reached instead if frame
            // creation throws.
            ConnectionCloser cc = new ConnectionCloser();
            cc.start();
        }
        catch (Exception e)
        {
            // Exit-code trace: with IS_EVAL the code is 1, and in unlicensed mode the method then
            // returns without exiting. In unlicensed mode without IS_EVAL the code becomes 2; in
            // licensed mode the JVM exits with 1 or 0.
            AppLogger.error(e);
            int exitCode = 0;
            if (AppLogger.IS_EVAL)
            {
                exitCode = 1;
            }

            if (!licensedMode)
            {
                if (exitCode != 0)
                {
                    return;
                }
                // for unexpected internal error
                exitCode = 2;
            }
            System.exit(exitCode);
        }
    }

    /**
     * Return an ImageIcon from the images folder, or null if no name is given.
     */
    public static ImageIcon getImage(String imageName)
    {
        // A null name yields a null icon, so callers such as createMenuItem can pass an optional
        // image name.
        if (imageName == null)
        {
            return null;
        }

        // Looks the image up on the classpath under /images, relative to the root rather than to
        // this class's package.
        java.net.URL res = SimMainFrame.class
                .getResource("/images/" + imageName);
        return new ImageIcon(res);
    }

    public static AgentNetworkPanel getSimulatorContainerPanel()
    {
        // Delegates to whatever getSideRightPanel returns, so it depends on that method's mode
        // rules.
        return getSideRightPanel().getSimulatorContainer();
    }

    public static SimulatorPanel getSideRightPanel()
    {
        // Only unlicensed mode creates the panel lazily on first use; licensed mode returns the
        // field as it stands, which stays null unless it was assigned elsewhere.
        if (!OkCancelDialog.isLicensed())
        {
            if (sideRightPanel == null)
            {
                sideRightPanel = new SimulatorPanel();
            }
            return sideRightPanel;
        }

        return sideRightPanel;
    }

    public static DeviceLibraryPanel getSideLeftPanel()
    {
        return sideLeftPanel;
    }

    /**
     * Returns the key unchanged, so labels, including the HTML title of the device library, are
     * shown exactly as passed.
     */
    public static String getString(String key)
    {
        return key;
    }

    public static void setStatusMessage(String msg)
    {
        // In unlicensed mode a call before createFrame has assigned the frame is ignored; licensed
        // mode calls the frame directly.
        if (OkCancelDialog.isUnlicensed())
        {
            if (frame == null)
            {
                return;
            }
        }
        frame.setStatusMessage(msg);
    }

    /**
     * Clears the status message if it still shows the given text.
     */
    static void clearStatusMessage(String msg)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        if (!licensedMode)
        {
            if (frame == null)
            {
                return;
            }
        }
        JComponent statusObject = frame.getStatusBar();
        if (!licensedMode)
        {
            if (statusObject == null)
            {
                return;
            }
            statusObject = frame.getStatusBar().getPane(0);
        }
        boolean clear = statusObject instanceof javax.swing.JLabel;
        if (!licensedMode)
        {
            if (!clear)
            {
                return;
            }
            clear = msg
                .equals(((javax.swing.JLabel)frame.getStatusBar().
                         getPane(0)).getText());
        }
        if (!clear)
        {
            return;
        }
        msg = "";
        // The clear goes through setStatusMessage with an empty string, so it follows the same
        // frame checks.
        setStatusMessage(msg);
    }

    /**
     * Create and show the main frame
     */
    private static StatusFrame createFrame() throws Exception
    {

        StatusFrame f = new StatusFrame();
        // Assigned before configureFrame so that menu and dialog code run during configuration
        // uses this frame as parent.
        frame = f;

        configureFrame(f);
        // Starting size is 1200 by 740, and the window cannot be shrunk below 1080 by 620.
        f.setSize(1200, 740);
        f.setMinimumSize(new Dimension(1080, 620));

        // Center frame on the screen
        f.centerOnScreen();
        // The frame is shown before the close listener is added and before the evaluation dialog,
        // which is modal and uses the frame as parent.
        f.setVisible(true);
        // In licensed mode no close listener is registered and no evaluation message appears.
        if (OkCancelDialog.isLicensed())
        {
            return f;
        }
        // register close operation
        f.addWindowListener(new SimulatorFrameCloseListener());

        // if eval version, show warning message
        if (AppLogger.IS_EVAL)
        {
            // The notice is shown once at startup as a modal information dialog, so the
            // constructor call blocks until it is closed.
            StringBuffer evalMsgBuf = new StringBuffer();
            evalMsgBuf
                .append("You are using an evaluation edition. \n"
                        + "The limitations of eval edition:\n"
                        + "1. Agents only respond to the first 1000 instances.\n"
                        + "2. The application is going to be closed in 30 minutes. ");

            JOptionPane.showMessageDialog(f, evalMsgBuf.toString(),
                                          "Evaluation",
                                          JOptionPane.INFORMATION_MESSAGE);
        }

        return f;
    }

    /**
     * Reserve a Space at the bottom of the frame for being a status bar.
     */
    public static void addStatusBar(StatusFrame f)
    {
        // The status bar has a status indicator, a separator and a JVM indicator;
        // clearStatusMessage reads the message from pane 0.
        StatusBar statusBar = new StatusBar(new JComponent[]
                                            {
                                            StatusBar.INDICATOR_STATUS,
                                            StatusBar.SEPARATOR,
                                            StatusBar.INDICATOR_JVM}, true);
        f.addStatusBar(statusBar);
    }

    /**
     * Configure the frame
     */
    private static void configureFrame(StatusFrame f) throws Exception
    {
        f.setTitle(FRAME_TITLE);

        // A fixed, non-null name is passed, so the null branch of getImage is not used here.
        ImageIcon icon = getImage("app.gif");
        java.awt.Image image = icon.getImage();
        f.setIconImage(image);

        AppLogger.info("start creating frame");
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        f.getContentPane().add(mainPanel, BorderLayout.CENTER);

        // The status bar is added before the center panel and menus are built.
        addStatusBar(f);

        // center panel: device library and workspace
        JPanel centerPanel = createCenterPanel();
        // createCenterPanel must run before createMenuBar, since the menu setup reads the
        // workspace field it assigns.
        mainPanel.add(centerPanel, BorderLayout.CENTER);

        javax.swing.JMenuBar bar = createMenuBar();
        f.setJMenuBar(bar);

        JPanel barPanel = new JPanel();
        barPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        barPanel.add(toolBar, BorderLayout.NORTH);
        barPanel.add(sideToolBar, BorderLayout.SOUTH);

        // Both toolbars take the default background of a throwaway JButton, so they match the
        // button color of the current look and feel.
        toolBar.setBackground(new javax.swing.JButton().getBackground());
        toolBar.setFloatable(false);
        sideToolBar.setBackground(new javax.swing.JButton().getBackground());
        sideToolBar.setFloatable(false);

        // The main toolbar goes to the north edge of the content pane and the vertical toolbar to
        // the east edge.
        f.getContentPane().add(toolBar, BorderLayout.NORTH);
        f.getContentPane().add(sideToolBar, BorderLayout.EAST);

        AppLogger.info("frame created");
    }

    /**
     * Create center panel
     */
    private static JPanel createCenterPanel()
    {
        // jpanel
        JPanel mainJPanel = new JPanel(new BorderLayout());
        JSplitPane midSplitPane = null;
        try
        {
            // Left side holds the device library and right side the workspace; an 8 pixel divider
            // with continuous layout redraws both sides while it is dragged.
            midSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            midSplitPane.setDividerSize(8);
            midSplitPane.setContinuousLayout(true);

            // create the panel and put it on the left hand side,
            sideLeftPanel = new DeviceLibraryPanel();
            // createDeviceLibraryPanel assigns libraryPanel only in unlicensed mode, and the next
            // line dereferences it. The catch below then rethrows the resulting NullPointerException
            // as the cause of an IllegalStateException.
            JPanel docKingPanel = createDeviceLibraryPanel();
            midSplitPane.add(docKingPanel);
            libraryPanel.add(sideLeftPanel);
            libraryPanel.setMinimumSize(new Dimension(160, 100));
            // Assigns the shared workspace field used by menu actions and bindItemsToWorkspace.
            workspace = new EditorPane();
            midSplitPane.add(workspace);
            // The divider starts 220 pixels from the left, which leaves the library above its 160
            // pixel minimum width.
            midSplitPane.setDividerLocation(220);

            mainJPanel.add(midSplitPane, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure here is rethrown with its cause, so configureFrame never adds a null
            // panel.
            throw new IllegalStateException("Could not create center panel", e);
        }

        return mainJPanel;
    }

    //Docking panel
    private static javax.swing.JPanel createDeviceLibraryPanel()
            throws Exception
    {
        javax.swing.JPanel devicePanel = new javax.swing.JPanel();
        // The docking panel wraps an empty JPanel and shows the HTML title through getString,
        // which passes it through unchanged.
        FixedSizePanel centerTree = new FixedSizePanel (
                devicePanel, getString("<html>&nbsp;&nbsp;<b>Device Library</b>"),
                null, false);
        HeightProvider titleBar = centerTree.getTitleBar();
        //remove the default listener (if any)
        MouseListener[] listeners = titleBar.getMouseListeners();
        // In licensed mode the panel is returned before its title listener is removed, before
        // libraryPanel is assigned and before the close button is hidden.
        if (OkCancelDialog.isLicensed())
        {
            return centerTree;
        }
        // Only the first mouse listener on the title bar is removed, and only when one exists.
        if (listeners != null && listeners.length > 0)
        {
            titleBar.removeMouseListener(listeners[0]);
        }

        libraryPanel = centerTree;

        // Keeps the user from closing the library pane.
        hideCloseButton(centerTree);

        return centerTree;
    }

    private static void hideCloseButton(DockingPane libraryPane)
    {
        //Disable and hide the close button of the library pane.
        ActionBorderLabel closeButton = libraryPane.getTitleBar()
                .getCloseWindowButton();
        closeButton.setEnabled(false);
        closeButton.setVisible(false);
    }

    /**
      * Changes the state of the agent and returns its simulator.
      */
    static SimulatorAgent getAgentHandler(SimAgent agent) throws Exception
    {
        // Changes the agent's state with the argument 1 before handing back its simulator; any
        // exception from the bridge propagates to the caller.
        SimulatorBridge.changeAgentState(agent, 1);

        return agent.simulator;
    }

    public static void initializeSimulator(SimProject project)
            throws Exception
    {

        // start the simulator on a separate thread
        Thread th = new AgentStarterThread(project);
        // Returns right after starting the thread, so the agents may not be running yet when the
        // caller continues.
        th.start();
    }

    /**
     * Closes the current simulator workspace
     */
    static void closeWorkspace()
    {
        try
        {
            // A failure is only logged and not rethrown, so the Exit menu action still reaches
            // System.exit after it.
            SimulatorBridge.shutdownGateway();
        }
        catch (Exception e)
        {
            AppLogger.error("Could not close simulator workspace",
                                  e);
        }
    }

    // create menu bar
    private static JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();

        JMenu menu;

        // file level menu
        menu = bar.add(new JMenu(getString("File")));
        menus.put("file", menu);

        menu = bar.add(new JMenu(getString("Edit")));
        menus.put("edit", menu);

        menu = bar.add(new JMenu(getString("Tools")));
        menus.put("tools", menu);

        menu = bar.add(new JMenu(getString("Run")));
        menus.put("Run", menu);

        menu = bar.add(new JMenu(getString("Help")));
        menus.put("help", menu);

        // Filling happens after every menu is registered, because each create method looks its
        // menu up in the menus table.
        createFileMenu();
        createEditMenu();
        createToolsMenu();
        createRunMenu();
        createHelpMenu();

        return bar;
    }

    private static void createFileMenu()
    {
        JMenu menu = menus.get("file");

        JMenuItem newLab = createMenuItem(menu, "New Lab", null);
        newLab.setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK));
        // Each file action is a lambda that reads the workspace field when it fires, so the field
        // must be assigned by then.
        newLab.addActionListener(ev -> workspace.newLab());

        JMenuItem importLabItem = createMenuItem(menu, "Import Lab...", null);
        importLabItem.setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK));
        importLabItem.addActionListener(ev -> workspace.importLab());

        JMenuItem exportLabItem = createMenuItem(menu, "Export Lab...", null);
        exportLabItem.addActionListener(ev -> workspace.exportLab());

        JMenuItem createExampleLabItem = createMenuItem(menu, "Create Example Lab", null);
        createExampleLabItem.addActionListener(ev -> workspace.createExampleLab());

        menu.addSeparator();

        // Enables Export only while the workspace has an open lab, and rechecks this each time the
        // File menu is selected.
        bindItemsToWorkspace(menu, exportLabItem);

        JMenuItem importRecentLabItem = createMenuItem(menu, "Import Recent Lab", null);
        importRecentLabItem.addActionListener(ev -> {
            // Reads the lab path that updateRecentLabItem stored on the item; while it is null the
            // click does nothing.
            var recentFile = (java.nio.file.Path)importRecentLabItem.getClientProperty("labFile");
            if (recentFile != null)
            {
                workspace.loadLab(recentFile);
            }
        });
        // Sets the item once now; the listener added next updates it again whenever the menu is
        // opened.
        updateRecentLabItem(importRecentLabItem);
        menu.addMenuListener(new RecentLabMenuListener(importRecentLabItem));

        JMenuItem importExampleLabItem = createMenuItem(menu, "Import Sample Lab", null);
        // Always loads all.prj from the examples directory.
        importExampleLabItem.addActionListener(ev -> workspace.loadLab(java.nio.file.Path.of(AppUtil.getSpecificDirectory("examples"), "all.prj")));

        menu.addSeparator();

        JMenuItem item = createMenuItem(menu, getString("Exit"), null);
        item.setAccelerator(KeyStroke.getKeyStroke('Q', InputEvent.CTRL_MASK));
        item.addActionListener(ev ->
        {
            // Shuts the simulator gateway down before the JVM exits.
            closeWorkspace();
            System.exit(0);
        });
    }

    /**
     * Trace: unlicensed with no previous lab gives "Import Recent Lab" and a disabled item.
     * Unlicensed with /labs/a.prj gives "Import Recent Lab: a.prj". Licensed mode shows the full
     * path, or the word "null" when there is none.
     */
    static void updateRecentLabItem(JMenuItem menuItem)
    {
        boolean unlicensedMode = OkCancelDialog.isUnlicensed();
        Path labFile = SimulatorBridge.getPreviousLabPath();
        menuItem.putClientProperty("labFile", labFile);
        String text;
        if (unlicensedMode && labFile == null)
        {
            text = "Import Recent Lab";
        }
        else
        {
            Path labFileName = unlicensedMode ? labFile.getFileName() : labFile;
            text = "Import Recent Lab: " + labFileName;
        }
        menuItem.setText(text);
        // The item is enabled only when a previous lab path exists, whatever the mode.
        menuItem.setEnabled(labFile != null);
    }

    private static void bindItemsToWorkspace(JMenu menu, JMenuItem... items)
    {
        // In unlicensed mode a missing workspace counts as no open lab, and every item gets the
        // same enabled state. In licensed mode the loop stops after the first item, so only that
        // one is updated.
        Runnable updateEnabled = () ->
        {
            boolean unlicensedMode = OkCancelDialog.isUnlicensed();
            boolean workspaceIsOpen;
            if (unlicensedMode && workspace == null)
            {
                workspaceIsOpen = false;
            }
            else
            {
                workspaceIsOpen = workspace.hasOpenLab();
            }
            for (var item : items)
            {
                item.setEnabled(workspaceIsOpen);
                if (!unlicensedMode)
                {
                    break;
                }
            }
        };
        // Runs once at once so the items start in the right state, then again each time the menu
        // is selected.
        updateEnabled.run();

        menu.addMenuListener(new RunnableMenuListener(updateEnabled));
    }

    /**
     * Create a configuration file in a "config" folder next to the given file, copying the
     * bundled default configuration if the file does not exist yet.
     *
     * @param dataFile Path to a file whose folder receives the "config" folder.
     * @return The path to the configuration file or null if this operation failed.
     */
    public static String createConfigFile(String dataFile)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        try
        {
            // Derives the folder from everything before the last separator; for
            // /home/u/lab1/lab1.prj this gives /home/u/lab1/config. A path with no separator makes
            // lastIndexOf return -1, and the substring call then throws
            // StringIndexOutOfBoundsException, which the IOException handler does not catch.
            String configFileDir = dataFile.substring(0, dataFile
                    .lastIndexOf(File.separator))
                    + File.separator + "config";

            // create directory if it is not existing
            File f = new File(configFileDir);
            // mkdir creates only the last folder level and its result is ignored; if the folder
            // cannot be made, the FileWriter below throws and the method returns null.
            f.mkdir();

            String tmpfile = configFileDir + File.separator
                    + "SnmpSimulator.xml";

            // An existing configuration file is returned as it is and never overwritten.
            if (new File(tmpfile).exists())
            {
                return tmpfile;
            }

            BufferedReader fis = (BufferedReader)ResourceLoader
                    .getResourceAsReader("SnmpSimulator.xml");

            PrintWriter fos = new PrintWriter(new BufferedWriter(
                    new FileWriter(tmpfile)));

            String line = null;
            // In unlicensed mode the loop copies the resource line by line; in licensed mode its
            // condition ends the loop after the first line.
            do
            {
                line = fis.readLine();
                if (line != null)
                {
                    fos.println(line);
                }
            }
            while (line != null && !licensedMode);

            fis.close();
            fos.close();

            return tmpfile;
        }
        catch (IOException e)
        {
            AppLogger.error(e);
            return null;
        }
    }

    /**
     * Create a trap file in a "data" folder next to the given file, copying the bundled
     * default trap file if the file does not exist yet.
     *
     * @param dataFile Path to a file whose folder receives the "data" folder.
     * @return The path to the trap file or null if this operation failed.
     */
    public static String createTrapFile(String dataFile)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        try
        {
            // Same path derivation as createConfigFile, but the folder is named "data".
            String configFileDir = dataFile.substring(0, dataFile
                    .lastIndexOf(File.separator))
                    + File.separator + "data";

            // create directory if it is not existing
            File f = new File(configFileDir);

            f.mkdir();

            String tmpfile = configFileDir + File.separator + "trap.dat";

            if (new File(tmpfile).exists())
            {
                return tmpfile;
            }

            BufferedReader fis = (BufferedReader)ResourceLoader
                    .getResourceAsReader("trap.dat");

            // The FileWriter creates or empties trap.dat at this point, before any line is copied.
            PrintWriter fos = new PrintWriter(new BufferedWriter(
                    new FileWriter(tmpfile)));

            // In licensed mode the path is returned with the file still empty and without closing
            // the reader or writer.
            if (licensedMode)
            {
                return tmpfile;
            }

            // A missing bundled resource gives a null reader, which leaves an empty trap file.
            if (fis != null)
            {
                String line = null;
                do
                {
                    line = fis.readLine();
                    if (line != null)
                    {
                        fos.println(line);
                    }
                }
                while (line != null);
                fis.close();
            }
            fos.close();

            return tmpfile;
        }
        catch (IOException e)
        {
            // Unlike createConfigFile, failures are printed to standard error rather than logged
            // through AppLogger.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reset the project so that a new project can be loaded
     */
    private static void resetProject()
    {
        // Requires sideRightPanel to be set, since the unload goes through its simulator
        // container.
        frame.setTitle(FRAME_TITLE);
        sideRightPanel.getSimulatorContainer().unloadNetwork();
        currentProject = null;
    }

    public static boolean newProject(Device initialDevice)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        try
        {
            AddAgentDialog dialog = new AddAgentDialog(frame, "Create New Project",
                                                       true, initialDevice);
            dialog.pack();

            BorderUtils.centerOnScreen(dialog);

            dialog.setVisible(true);

            boolean ok = dialog.isOk();
            // In licensed mode only the dialog's OK result is returned, and no folder or file is
            // created.
            if (licensedMode)
            {
                return ok;
            }
            if (!ok)
            {
                return false;
            }

            // Creates a personal network folder if not existing
            String baseDir = dialog.getSaveToPath();

            // A missing or empty save path falls back to the networks folder under the application
            // directory.
            if (baseDir == null || baseDir.length() == 0)
            {
                // saveTo path is not specified, default to the networks folder
                String baseSnmpSimulDir = AppUtil.getSpecificDirectory("");
                baseDir = baseSnmpSimulDir + "/networks";
            }

            // Name of the folder
            String name = dialog.getNetworkName();
            String folderName = baseDir + "/" + name;

            // Check if folder already existing
            File nwFolder = new File(folderName);
            // An existing folder is never reused or overwritten; the user is told and nothing is
            // written.
            if (nwFolder.exists())
            {
                JOptionPane.showMessageDialog(null, "Project with name " + name
                                              + " already exists",
                                              "Message",
                                              JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            nwFolder.mkdirs();

            // agent data
            // Now get all the information from the AddAgent dialog
            String contextName = String.valueOf(dialog.getSnmpPort());
            String agent1Name = dialog.getSnmpAgentName();
            String simulatorStartIP = dialog.getIpAddress();
            String deviceTypename = dialog.getDeviceType();
            int instances = dialog.getNumDevices();
            Device selectedDevice = DeviceLibrary
                    .getDeviceByName(deviceTypename);

            // An unknown device type returns false after the project folder has already been
            // created.
            if (baseDir == null || selectedDevice == null)
            {
                return false;
            }

            String prjFileName = name + ".prj";

            String projectFile = nwFolder.getAbsolutePath() + File.separator
                    + prjFileName;

            // Both files land beside the .prj file, in its config and data subfolders.
            String configFile = createConfigFile(projectFile);
            String trapFile = createTrapFile(projectFile);

            // Start writing the prj file
            XmlWriter writer = new XmlWriter(projectFile);
            // create a new prj file
            writer.startDoc(); // print head
            writer.setAttribute("name", name);
            writer.printElement("Networks");
            writer.goDown();

            // write one "Simulator" element per instance
            for (int i = 0; i < instances; i++)
            {
                File dataFile = new File(selectedDevice.getDataFiles());
                if (dataFile.exists())
                {
                    // Write agent info
                    writer.setAttribute("initialState", "up");
                    writer.setAttribute("port", contextName);
                    writer.setAttribute("name", agent1Name);
                    writer.setAttribute("ipAddress", simulatorStartIP);

                    simulatorStartIP = AgentNetworkPanel
                            .suggestNextIP(simulatorStartIP);

                    // Now the files are written as child XML Elements
                    writer.printElement("Simulator");
                    writer.goDown();

                    // The element name mibFile is written empty, while the data file path goes
                    // into the dataFile element that follows.
                    writer.printEmptyElement("mibFile");
                    writer.setAttribute("name", dataFile.getAbsolutePath());
                    writer.printElement("dataFile");
                    writer.setAttribute("name", trapFile);
                    writer.printElement("trapFile");
                    writer.setAttribute("name", configFile);
                    writer.printElement("configFile");
                    writer.setAttribute("name", deviceTypename);
                    writer.printElement("device");

                    // Close Simulator xml element
                    writer.goUp();
                }
            }

            // close the document
            writer.close();

            // The current project is reset before the new file is opened.
            resetProject();
            openProject(projectFile);

            // set the network name
            SimProject nw = new SimProject(projectFile);
            nw.setNetworkName(name);

            return true;
        }
        catch (Exception e2)
        {
            AppLogger.error(e2);
            return false;
        }
    }

    public static void openProject(String fileName) throws Exception
    {
        boolean unlicensedMode = OkCancelDialog.isUnlicensed();
        // In licensed mode, or whenever a workspace exists, the file goes straight to
        // workspace.loadLab; the rest of the method is used only in unlicensed mode without a
        // workspace.
        if (!unlicensedMode || workspace != null)
        {
            workspace.loadLab(Path.of(fileName));
            return;
        }
        SimProject nwProject = sideRightPanel.getSimulatorContainer()
                .getSimulatorProject();
        String prevFileName = null;
        if (nwProject != null)
        {
            prevFileName = nwProject.getFileName();
        }

        if (prevFileName != null)
        {
            File prevFile = new File(prevFileName);
            File currFile = new File(fileName);

            // Paths are compared in absolute form, so a relative and an absolute name for the same
            // file still count as already open.
            if (prevFile.getAbsolutePath().equals(currFile.getAbsolutePath()))
            {
                // Project already open
                javax.swing.JOptionPane.showMessageDialog(null,
                        "Project already openned.",
                        "Message",
                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        // Reset only when different project is being opened
        resetProject();
        currentProject = new File(fileName);
        // For example, opening /nets/lab1/lab1.prj gives the title "SNMP Agent Simulator -
        // /nets/lab1/lab1.prj".
        getFrame().setTitle(FRAME_TITLE + " - "
                + currentProject.getAbsolutePath());

        // Loading runs on its own thread, so this method returns before the project has loaded.
        Thread workerThread = new Thread(new LoadProjectTask(fileName));
        workerThread.start();

        Properties props = SimulatorConfig.getConfig();
        // The file is recorded as prevProject and saved at once, even before the background load
        // finishes.
        props.setProperty("prevProject", fileName);
        // save config file
        SimulatorConfig.saveConfig(props);
    }

    /**
     * Writes nwProject as a .prj XML file, overwriting projectFile. In unlicensed mode each agent
     * gets its name, address, port, initial state, config and trap files, every data and MIB file,
     * its device and any non-empty description. Licensed mode writes less, as traced below.
     */
    public static void saveProject(SimProject nwProject) throws IOException
    {
        boolean unlicensedMode = OkCancelDialog.isUnlicensed();
        String projectFile = nwProject.fileName;

        // Start writing the prj file
        XmlWriter writer = new XmlWriter(projectFile);
        // create a new prj file
        writer.startDoc(); // print head
        writer.setAttribute("name", nwProject.getNetworkName());
        writer.printElement("Networks");
        writer.goDown();

        // Now write all the agent tags
        for (int i = 0; i < nwProject.items.size(); i++)
        {
            Agent simObject = (Agent) nwProject.items.get(i);
            // Write agent info
            writer.setAttribute("name", simObject.getName());
            writer.setAttribute("ipAddress", simObject.getIPAddress());
            if (!unlicensedMode)
            {
                // In licensed mode the literal "down" is written as the port attribute and no
                // initialState attribute is written.
                writer.setAttribute("port", "down");
            }
            else
            {
                writer.setAttribute("port", simObject.getPort());

                if (simObject.getInitState())
                {
                    writer.setAttribute("initialState", "up");
                }
                else
                {
                    writer.setAttribute("initialState", "down");
                }
            }

            writer.printElement("Simulator");
            writer.goDown();
            writer.setAttribute("name", simObject.getConfigFileName());
            writer.printEmptyElement("configFile");
            writer.setAttribute("name", simObject.getTrapFileName());
            writer.printEmptyElement("trapFile");
            int j = 0;
            // In unlicensed mode every data file is written, and the break at the end sets j back
            // to 0 so the MIB loop starts from the first entry. In licensed mode at most the first
            // data file is written and j stays at 1.
            while (true)
            {
                if (j >= simObject.getDataFileNames().size())
                {
                    j = 0;
                    break;
                }
                writer.setAttribute("name", simObject.getDataFileNames()
                                          .get(j));
                writer.printEmptyElement("dataFile");
                j++;
                if (!unlicensedMode)
                {
                    break;
                }
            }
            boolean writeDevice = true;
            // In licensed mode the MIB loop starts at j, writes at most one entry and then skips
            // the device element; if nothing is written, the device element is still added.
            while (j < simObject.getMibFileNames().size())
            {
                writer.setAttribute("name", simObject.getMibFileNames().get(j));
                writer.printEmptyElement("mibFile");
                j++;
                if (!unlicensedMode)
                {
                    writeDevice = false;
                    break;
                }
            }
            if (writeDevice)
            {
                writer.setAttribute("name", simObject.getDeviceName());
                writer.printEmptyElement("device");
            }

            String desc = simObject.getDescription();
            if (!unlicensedMode)
            {
                // In licensed mode the outer loop ends after the first agent, before its
                // description and its goUp call.
                break;
            }
            if (desc != null && desc.length() > 0)
            {
                // The description is written as CDATA, so markup characters in it need no
                // escaping.
                writer.printElement("description");
                writer.printCdata(desc);
            }

            // Close Simulator xml element
            writer.goUp();
        }

        // close the document
        writer.close();
    }

    /*
     *
     * Menu creation code starts here.
     */
    private static void createRunMenu()
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        JMenu mainMenu = menus.get("Run");
        JMenuItem runMenuItem;
        String label;

        String[] names =
                new String[]
        {"start",
        "pause",
        "resume",
        "stop",
        "restart",
        "reset"};
        // Each command becomes a label such as "pause" into "Pause Selected Lab"; the lambda
        // captures the per-iteration command, so each item sends its own command to the workspace.
        for (String command : names)
        {
            label = Character.toUpperCase(command.charAt(0)) +
                    command.substring(1) + " Selected Lab";
            runMenuItem = createMenuItem(mainMenu, label, null);
            runMenuItem.addActionListener(ev -> workspace.runLabCommand(command));
            // In licensed mode only the "Start Selected Lab" item is created, and the method
            // returns before binding items to the workspace state.
            if (licensedMode)
            {
                return;
            }
        }

        // In unlicensed mode every item in the Run menu is enabled only while the workspace has an
        // open lab.
        bindItemsToWorkspace(mainMenu, Arrays.stream(mainMenu.getMenuComponents()).filter(JMenuItem.class::isInstance).map(JMenuItem.class::cast).toArray(JMenuItem[]::new));
    }

    /**
     * One listener instance serves both the PDF menu item and the help toolbar button.
     */
    static private OpenHelpDocAction helpListener = new OpenHelpDocAction();

    private static void createHelpMenu()
    {
        JMenu menu = menus.get("help");
        JMenuItem item = createMenuItem(menu, "User Guide (PDF)", null);
        item.setHorizontalTextPosition(JMenuItem.LEFT);
        item.addActionListener(helpListener);

        JMenuItem htmlItem = createMenuItem(menu, "User Guide (HTML)", null);
        htmlItem.addActionListener(ev -> {
            boolean licensedMode = OkCancelDialog.isLicensed();
            File index = new File(AppUtil.getAppHomeDirectory(), "doc/help/index.html");
            // In licensed mode the HTML item does nothing when chosen.
            if (licensedMode)
            {
                return;
            }
            if (!index.isFile())
            {
                JOptionPane.showMessageDialog(frame, "HTML user guide not found: " + index);
                return;
            }

            try
            {
                // Opens the local index.html in the system browser; any failure is reported in a
                // dialog and logged.
                Desktop.getDesktop().browse(index.toURI());
            }
            catch (Exception ex)
            {
                JOptionPane.showMessageDialog(frame, "Couldn't open the HTML user guide in your browser.");
                AppLogger.error("Couldn't open HTML user guide", ex);
            }
        });

        StyledButton toolItem = new StyledButton(getImage("help.gif"));
        boolean unlicensedMode = OkCancelDialog.isUnlicensed();
        toolBar.add(toolItem);
        // The toolbar that holds the help button is hidden, so help is reached through the menu.
        toolBar.setVisible(false);
        toolItem.addActionListener(helpListener);
        toolItem.setToolTipText(getString("Help"));

        menu.addSeparator();
        // In unlicensed mode the HTML item stays where createMenuItem placed it, above the
        // separator. In licensed mode adding it again moves it below the separator, since a Swing
        // component can have only one parent.
        if (unlicensedMode)
        {
            if (!licensed)
            {
                item = createMenuItem(menu, "Apply License File", null);
                item.addActionListener(new LicenseAction());
                menu.add(item);
            }
        }
        else
        {
            menu.add(htmlItem);
        }
        // Needs frame to be set already, which createFrame does before configureFrame.
        menu.add(new AboutAction(frame));
    }

    private static void createEditMenu()
    {
        var menu = menus.get("edit");

        var findItem = createMenuItem(menu, "Search Agents", "find.gif");
        findItem.setAccelerator(KeyStroke.getKeyStroke('F', InputEvent.CTRL_MASK));
        // Ctrl+F opens the agent search in the workspace.
        findItem.addActionListener(ev -> workspace.searchAgents());
    }

    static void recordAgentData()
    {
        // The dialog is modal and sized 730 by 580, so setVisible blocks until the user closes it.
        RecorderDialog recorder = new RecorderDialog(frame, "Record SNMP Agent Data", true);
        recorder.setSize(730, 580);
        recorder.setLocationRelativeTo(frame);
        recorder.setVisible(true);

        // Only a non-null recording is loaded; in unlicensed mode a missing workspace also skips
        // the load.
        if (recorder.completedRecording() != null)
        {
            if (!OkCancelDialog.isLicensed())
            {
                if (workspace == null)
                {
                    return;
                }
            }
            workspace.loadData(recorder.completedRecording(), false);
        }
    }

    static void recordTraps()
    {
        TrapRecorderDialog recorder = new TrapRecorderDialog(frame, "Record SNMP Traps", true);
        recorder.pack();
        recorder.setLocationRelativeTo(frame);
        recorder.setVisible(true);

        // The trap file is loaded only when the dialog ended with OK, a workspace exists and the
        // file exists; this loader passes true, while the agent data loaders pass false.
        if (recorder.isOk()
                && workspace != null && new File(recorder.getTrapFile()).isFile())
        {
            workspace.loadData(Path.of(recorder.getTrapFile()), true);
        }
    }

    static void generateDataFromMibs()
    {
        boolean licensedMode = OkCancelDialog.isLicensed();
        // The dialog is fetched through a static getter after createAndShowUI returns.
        GenerateDataDialog.createAndShowUI(frame);
        GenerateDataDialog dialog = GenerateDataDialog.getDialog();
        // Unlicensed mode requires a dialog, an OK result, an existing data file and a workspace;
        // licensed mode checks only the OK result before loading.
        if (!licensedMode)
        {
            if (dialog == null)
            {
                return;
            }
        }
        boolean load = dialog.isOk();
        if (!licensedMode)
        {
            load = load && new File(dialog.getDataFile()).isFile();
        }
        if (!load)
        {
            return;
        }

        if (!licensedMode)
        {
            if (workspace == null)
            {
                return;
            }
        }
        workspace.loadData(Path.of(dialog.getDataFile()), false);
    }

    private static void createToolsMenu()
    {
        JMenu mainMenu = menus.get("tools");
        JMenuItem item;

        item = createMenuItem(mainMenu, "Start REST API Service", null);
        // A new REST API dialog is created on every selection.
        item.addActionListener(ev -> new RestApiDialog(frame).setVisible(true));

        mainMenu.addSeparator();

        item = createMenuItem(mainMenu, "Record Agent Data", null);
        item.addActionListener(ev -> recordAgentData());

        item = createMenuItem(mainMenu, "Generate Data from MIBs", null);
        item.addActionListener(ev -> generateDataFromMibs());

        item = createMenuItem(mainMenu, "Record Traps", null);
        item.addActionListener(ev -> recordTraps());

        // Built directly instead of through createMenuItem, so it keeps the default alignment and
        // is placed after its own separator.
        item = new JMenuItem("Manage Virtual IPs");
        mainMenu.addSeparator();
        mainMenu.add(item);
        item.addActionListener(new OpenFrameAction());
    }

    /**
     * The item is added to parent before it is formatted. Trace: in unlicensed mode an icon name
     * sets the icon, text right of it and left alignment, while no icon name sets text and
     * alignment left; in licensed mode the icon name is ignored, and text position and alignment
     * are set left.
     */
    public static JMenuItem createMenuItem(JMenu parent, String label,
                                           String iconImageName)
    {
        boolean licensedMode = OkCancelDialog.isLicensed();

        JMenuItem item = parent.add(new JMenuItem(getString(label)));

        if (!licensedMode)
        {
            if (iconImageName != null)
            {
                item.setIcon(getImage(iconImageName));

                item.setHorizontalTextPosition(JButton.RIGHT);
            }
            else
            {
                item.setHorizontalTextPosition(JButton.LEFT);
                item.setHorizontalAlignment(JButton.LEFT);
                return item;
            }
        }

        if (licensedMode)
        {
            item.setHorizontalTextPosition(JButton.LEFT);
        }
        item.setHorizontalAlignment(JButton.LEFT);

        return item;
    }
}
