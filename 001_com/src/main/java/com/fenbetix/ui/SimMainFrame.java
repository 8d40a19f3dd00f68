/*
 * Builds and runs the main Swing window of an SNMP agent simulator, and opens, creates, saves and
 * closes the project files that describe its simulated agents. The main method runs a fixed
 * startup sequence: it sets up log4j logging, applies the system look and feel, checks the license
 * file and then builds the frame. Frame building creates the device-tree and simulator panels,
 * then the menus, whose items call back into the static project methods. All state is held in
 * static fields shared by every method: the frame, the two side panels, the menu table and the
 * open project file. Opening a project closes the current one first and loads the network on a
 * separate thread.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

import com.fenbetix.protocol.snmp.AppPaths;
import com.fenbetix.protocol.snmp.TrapTemplate;
import com.fenbetix.util.Agent;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.LicenseChecker;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.TextAreaAppender;
import com.fenbetix.util.XmlWriter;
import com.minerix.ButtonPanel;
import com.minerix.ClockPanel;
import com.minerix.CloseButton;
import com.minerix.FlatButton;
import com.minerix.FloatingWindow;
import com.minerix.MainWindow;
import com.minerix.SideToolBar;
import com.minerix.SwingUtil;
import com.minerix.ToolBar;

public class SimMainFrame
{
    public static final String FRAME_TITLE = "Acme SNMP Agent Simulator";

    private static MainWindow frame;

    /**
     * Holds the top-level menus by key; the keys are "file", "edit", "tools", "help" and, with a
     * capital letter, "Run", so each later lookup must use exactly these spellings.
     */
    private static Hashtable<String, JMenu> menus = new Hashtable<>();

    private static ToolBar toolBar = new ToolBar();

    private static SideToolBar eastToolBar = new SideToolBar();

    private static JTextArea logArea     = new JTextArea();
    private static JPanel     deviceLibraryPanel;
    /**
     * The currently open project file, or null when no project is open; openProject sets it and
     * closeProject clears it.
     */
    private static File       projectFile = null;

    private static SimulatorPanel sideRightPanel  = null;
    private static DeviceTreePanel     sideLeftPanel = null;
    static String                      appHomeDirectory;

    static ToolDialog toolDialog = null;

    // Flag read by several methods; 0 selects the normal paths
    public static int mode;
    
    /**
     * Skips all checks in the evaluation edition. Otherwise a missing license file shows an error
     * and exits the JVM with status 1. A file that fails verification or property checks makes
     * showFatalError throw, and the catch below rethrows that as a new RuntimeException carrying
     * only the message text. The agentCount property sets the global agent limit. If it is absent
     * or not numeric, parseInt throws and startup fails the same way.
     */
    static void checkLicense() {
		if (com.fenbetix.util.AppLogger.IS_EVAL) {
			return;
		}
		String licenseFile = getAppHomeDirectory() + File.separator + "simulator_license.dat";
		AppLogger.debug("License file:" + licenseFile);
		File file = new File(licenseFile);
		boolean ok = false;
		if (file.exists()) {
			ok = true;
		} else {
			JOptionPane.showMessageDialog(null, "License file ( " + file.getAbsolutePath() + " ) does not exist.",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		if (!ok) {
			System.exit(1);
		}

		try {
			Properties props = new Properties();
			ok = LicenseChecker.verifier.verify(licenseFile, props);
			if (ok == false) {
				showFatalError("License file ( " + file.getAbsolutePath() + " ) is corrupted.");
			}
			ok = LicenseChecker.verifier.verfiyProperties(props, true);
			if (ok == false) {
				showFatalError("License file ( " + file.getAbsolutePath() + " ) is not correct.");
			}
			int maxAgentCount = Integer.parseInt(props.getProperty("agentCount"));
			TrapTemplate.MAX_AGENT_COUNT = maxAgentCount;
			AppLogger.info("Maximum number of agents:" + maxAgentCount);
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	/**
	 * Shows the message, logs it as fatal and then throws, so callers never continue past a call
	 * to this method.
	 */
	private static void showFatalError(String msg) {
		JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
		AppLogger.fatal(msg);
		throw new RuntimeException(msg);
	}

    public static MainWindow getFrame()
    {
        return frame;
    }

    public static void setFrame(MainWindow frame)
    {
        SimMainFrame.frame = frame;
    }
    
    /**
     * Logging is set up first so later failures are recorded. The license is checked before the
     * frame is built, so an unlicensed run never shows the window. Any exception is only logged;
     * main returns normally and no frame is shown.
     */
    public static void main(final String[] args)
    {
        try {
            initLogging();
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            checkLicense();
            frame = createFrame();
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
    }

    /**
     * Loads an icon from the classpath under /images, so "help.gif" resolves to
     * "/images/help.gif". A null name gives a null icon.
     */
    public static ImageIcon getImage(String name)
    {
        if (name == null) {
            return null;
        }
        String path = "/images/" + name;
        return new ImageIcon(SimMainFrame.class.getResource(path));
    }

    public static AgentNetworkPanel getSimulatorContainerPanel()
    {
        // Throws NullPointerException if called before createMainPanel has created the right
        // panel.
        return sideRightPanel.getSimulatorContainer();
    }

    public static SimulatorPanel getSideRightPanel()
    {
        return sideRightPanel;
    }

    public static DeviceTreePanel getSideLeftPanel()
    {
        return sideLeftPanel;
    }

    /**
     * Returns the key unchanged, so every label passed through it is shown exactly as written.
     */
    public static String getString(String key)
    {
        return key;
    }

    /**
     * Does nothing until createFrame has assigned the frame, so it can be called safely during
     * startup.
     */
    public static void setStatusMessage(String str)
    {
        MainWindow mainWindow = frame;
        if (mainWindow == null) {
            return;
        }
        frame.setStatusMessage(str);
    }

    private static void initLogging()
    {
        // The built-in defaults are put into the properties first, and gui.properties is loaded
        // over them afterwards, so any key in that file replaces a default. A missing or
        // unreadable file is ignored and the defaults stay.
        String pattern = "%d %-5p [%t] - %m%n";
        String configFile = getAppHomeDirectory() + File.separator + "config" + File.separator + "gui.properties";
        String logFile = getAppHomeDirectory() + File.separator + "log" + File.separator + "log.txt";
        String levelString = "INFO";
        Properties props = new Properties();
        props.put("log4j.rootLogger", levelString + ", A1");
        props.put("log4j.appender.A1", "org.apache.log4j.RollingFileAppender");
        props.put("log4j.appender.A1.layout", "org.apache.log4j.PatternLayout");
        props.put("log4j.appender.A1.layout.ConversionPattern", pattern);
        props.put("log4j.appender.A1.File", logFile);
        props.put("log4j.appender.A1.MaxFileSize", "10240KB");
        try {
            props.load(new FileInputStream(configFile));
        } catch (IOException e) {
        }
        // The optional loggingLevel key is upper-cased, so "debug" becomes "DEBUG". The root
        // logger is then written again as "DEBUG, A1", which also replaces any log4j.rootLogger
        // line from the file.
        String loggingLevel = props.getProperty("loggingLevel");

        if (loggingLevel != null && loggingLevel.length() > 0) {
            levelString = loggingLevel.toUpperCase();
        }
        props.put("log4j.rootLogger", levelString + ", A1");
        PropertyConfigurator.configure(props);

        // Adds a second appender on the root logger that copies each log line into the log text
        // area, using the same pattern as the file.
        TextAreaAppender ta = new TextAreaAppender(logArea, new PatternLayout(pattern), "Debug");
        Category.getRoot().addAppender(ta);

        // AppLogger is switched to log4j and given the same level so both report alike.
        AppLogger.setUseLog4j(true);
        AppLogger.setLevel(levelString);

    }

    private static MainWindow createFrame() throws Exception
    {
        // The static frame field is assigned before initFrame runs, because menu building passes
        // it to AboutAction and other code reads it through getFrame.
        MainWindow frame = new MainWindow();
        SimMainFrame.frame = frame;
        initFrame(frame);
        frame.setSize(800, 600);
        frame.centerOnScreen();
        frame.setVisible(true);

        frame.addWindowListener(new ExitWindowAdapter());
        if (AppLogger.IS_EVAL) {
            JOptionPane
                .showMessageDialog(
                    frame,
                    "You are using an evaluation edition. \nThe limitations of eval edition:\n1. Agents only respond to the first 1000 instances.\n2. The application is going to be closed in 30 minutes. ",
                    "Evaluation", JOptionPane.INFORMATION_MESSAGE);
        }
        return frame;
    }

    /**
     * The first thing built is a center panel holding the split pane, with a clock status bar
     * below it. Then come the menu bar and the two toolbars. The menus must be created here, after
     * the frame field is set, so actions built with the frame get a non-null window.
     */
    private static void initFrame(MainWindow frame) throws Exception
    {
        frame.setTitle(FRAME_TITLE);
        frame.setIconImage(getImage("app.gif").getImage());

        AppLogger.info("start creating frame");
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        frame.getContentPane().add(panel, BorderLayout.CENTER);

        frame.addStatusBar(new ClockPanel(new JComponent[] {
            ClockPanel.INDICATOR_STATUS,
            ClockPanel.SEPARATOR,
            ClockPanel.SEPARATOR,
            ClockPanel.INDICATOR_JVM
        }, true));

        panel.add(createMainPanel(), "Center");

        frame.setJMenuBar(createMenuBar());

        JPanel toolbars = new JPanel();
        toolbars.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbars.add(toolBar, "North");
        toolbars.add(eastToolBar, "South");
        toolBar.setBackground(new JButton().getBackground());
        toolBar.setFloatable(false);
        eastToolBar.setBackground(new JButton().getBackground());
        eastToolBar.setFloatable(false);

        // A Swing component can have only one parent. Adding each toolbar to the content pane
        // therefore removes it from the toolbars panel built just above.
        frame.getContentPane().add(toolBar, "North");
        frame.getContentPane().add(eastToolBar, "East");
        AppLogger.info("frame created");
    }

    /**
     * The left side is the device library window holding the device tree, and the right side is
     * the simulator panel, with the divider starting 220 pixels from the left. The tree can only
     * be added after createDeviceLibrary has run, because that call assigns deviceLibraryPanel.
     * Any failure prints the stack trace and returns null instead of a panel.
     */
    private static JPanel createMainPanel()
    {
        JPanel base = new JPanel(new BorderLayout());

        try {
            JSplitPane sidePanels = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            sidePanels.setDividerSize(8);

            sideLeftPanel = new DeviceTreePanel();

            sidePanels.add(createDeviceLibrary());
            deviceLibraryPanel.add(sideLeftPanel);

            sideRightPanel = new SimulatorPanel();

            sidePanels.add(sideRightPanel);
            sidePanels.setDividerLocation(220);

            base.add(sidePanels, BorderLayout.CENTER);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return base;
    }

    /**
     * Wraps an empty panel in a titled fixed-size window. In mode 0 it removes the title bar's
     * first mouse listener, records the window as the library panel and hides its close button, so
     * the library cannot be closed.
     */
    private static JPanel createDeviceLibrary() throws Exception
    {
        FloatingWindow window = new FixedSizeDialog(new JPanel(), getString("<html>&nbsp;&nbsp;<b>Device Library</b>"),
            null, false);
        ButtonPanel title = window.getTitleBar();
        MouseListener[] currentMouseListeners = title.getMouseListeners();

        if (mode == 0) {
            // drop the title bar's first mouse handler
            if (currentMouseListeners != null && currentMouseListeners.length > 0) {
                title.removeMouseListener(currentMouseListeners[0]);
            }
            deviceLibraryPanel = window;
            hideCloseButton(window);
        }
        return window;
    }

    private static void hideCloseButton(FloatingWindow window)
    {
        CloseButton button = window.getTitleBar().getCloseWindowButton();

        button.setEnabled(false);
        button.setVisible(false);
    }

    /**
     * Builds one simulated agent from a configuration, passing its address, port, config file,
     * data files, trap file and MIB files, with the two file lists converted to arrays.
     */
    static TrapTemplate createSnmpAgent(AgentConfig more) throws Exception
    {
        return new TrapTemplate(more.IPAddress, more.port, more.configFileName, more.dataFileNames.toArray(),
            more.trapFileName, more.mibFileNames.toArray());

    }

    /**
     * Starts the agents on a new AgentStartThread and returns right away, without waiting for
     * them.
     */
    public static void initializeSimulator(final Project project) throws Exception
    {
        new AgentStartThread(project).start();

    }

    private static void unloadProject()
    {
        closeProject();
    }

    private static JMenuBar createMenuBar()
    {
        JMenuBar menu = new JMenuBar();
        JMenu tmp;
        // Each menu is added to the bar and also stored in the menus table. The add*MenuItems
        // methods below look the menus up again by these keys, so the table must be filled first.
        tmp = menu.add(new JMenu(getString("File")));
        menus.put("file", tmp);

        tmp = menu.add(new JMenu(getString("Edit")));
        menus.put("edit", tmp);

        tmp = menu.add(new JMenu(getString("Tools")));
        menus.put("tools", tmp);

        tmp = menu.add(new JMenu(getString("Run")));
        menus.put("Run", tmp);

        tmp = menu.add(new JMenu(getString("Help")));
        menus.put("help", tmp);

        addFileMenuItems();
        addEditMenuItems();
        addToolsMenuItems();
        addRunMenuItems();
        addHelpMenuItems();

        return menu;
    }

    private static void addSampleProjectItem(JMenu menuFile)
    {
        JMenuItem item = createMenuItem(menuFile, getString("Open Sample Project"), null);
        item.addActionListener(new OpenExampleProjectListener());
        menuFile.addSeparator();
    }

    private static void addFileMenuItems()
    {
        JMenuItem item;
        JMenu menu = menus.get("file");

        item = createMenuItem(menu, getString("New Project"), null);
        item.setMnemonic('N');
        item.setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK, false));
        item.addActionListener(new NewProjectListener());

        item = createMenuItem(menu, getString("Open Project"), null);
        item.setMnemonic('O');
        item.setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK, false));
        item.addActionListener(new InvokeSimListener());

        item = createMenuItem(menu, getString("Close Project"), null);
        item.setAccelerator(KeyStroke.getKeyStroke('W', InputEvent.CTRL_MASK, false));
        item.addActionListener(new ShowMainFrameListener());
        menu.addSeparator();
        // The "Open Recent" entry comes from the prevProject setting that openProject saves. It is
        // added only when that file still exists, and only when the menu bar is built, so it does
        // not change while the program runs.
        Properties config = SimulatorConfig.getConfig();
        String prevConfig = config.getProperty("prevProject");
        // In any mode other than 0 the menu stops here, without the recent, sample-project or Exit
        // items.
        if (mode != 0) {
            return;
        }
        if (prevConfig != null) {
            File file = new File(prevConfig);
            if (mode == 0 && file.exists()) {
                item = createMenuItem(menu, getString("<html><b>Open Recent: </b>") + file.getName(), null);
                item.addActionListener(new OpenProjectListener(prevConfig));
                menu.addSeparator();
            }
        }
        addSampleProjectItem(menu);
        item = createMenuItem(menu, getString("Exit"), null);
        item.setAccelerator(KeyStroke.getKeyStroke('Q', InputEvent.CTRL_MASK));
        item.addActionListener(new ExitAction());
    }

    /**
     * Opens the file chooser. Cancelling leaves the file null and nothing changes. Any error while
     * opening is only printed.
     */
    private static void openProjectFromDialog()
    {
        try {
            ProjectFileChooser fc = new ProjectFileChooser(frame);
            fc.open(0);
            File file = fc.getFile();
            if (file == null) {
                return;
            }
            openProject(file.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Places the config file in a "config" folder next to the project file. For example,
     * /home/u/networks/lab/lab.prj gives /home/u/networks/lab/config/SnmpSimulator.xml. An
     * existing file is returned unchanged and is never overwritten. Otherwise the bundled
     * SnmpSimulator.xml resource is copied line by line. A path with no separator makes
     * lastIndexOf return -1, and substring then throws an exception that the IOException catch
     * does not handle.
     */
    public static String createConfigFile(String prjPath)
    {
        try {
            String simFile = prjPath.substring(0, prjPath.lastIndexOf(File.separator)) + File.separator + "config";
            File tmpFile = new File(simFile);

            // mkdir creates only the last folder, so the project folder must already exist. It
            // returns false without an error if the folder is already there.
            tmpFile.mkdir();
            simFile = simFile + File.separator + "SnmpSimulator.xml";
            if (new File(simFile).exists()) {
                return simFile;
            }
            BufferedReader buff = (BufferedReader) ResourceLoader.getResourceAsReader("SnmpSimulator.xml");
            PrintWriter fop = new PrintWriter(new BufferedWriter(new FileWriter(simFile)));
            String line;
            while ((line = buff.readLine()) != null) {
                fop.println(line);
            }
            buff.close();
            fop.close();
            return simFile;
        } catch (IOException ex) {
            AppLogger.error(ex);
        }
        return null;
    }
    
    /**
     * Works like createConfigFile, but uses a "data" folder and the trap.dat resource. If the
     * resource cannot be found, the reader is null and an empty trap.dat is still created and
     * returned.
     */
    public static String createTrapFile(String prjPath)
    {
        try {
            String trapFilePath = prjPath.substring(0, prjPath.lastIndexOf(File.separator)) + File.separator + "data";
            File tmpFile = new File(trapFilePath);

            tmpFile.mkdir();
            trapFilePath = trapFilePath + File.separator + "trap.dat";
            if (new File(trapFilePath).exists()) {
                return trapFilePath;
            }
            BufferedReader buff = (BufferedReader) ResourceLoader.getResourceAsReader("trap.dat");
            PrintWriter fop = new PrintWriter(new BufferedWriter(new FileWriter(trapFilePath)));
            String line;
            if (buff != null) {
                while ((line = buff.readLine()) != null) {
                    fop.println(line);
                }
                buff.close();
            }
            fop.close();
            return trapFilePath;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Resets the title and unloads the network from the simulator container. It assumes
     * createMainPanel has already run.
     */
    private static void closeProject()
    {
        getFrame().setTitle(FRAME_TITLE);
        sideRightPanel.getSimulatorContainer().unloadNetwork();
        projectFile = null;
    }

    /**
     * Returns false when the dialog is cancelled, the project folder already exists, the device
     * type is unknown or any step throws. An empty save-to path falls back to the "networks"
     * folder under the application home. The project lives in its own folder named after the
     * project, with a .prj file of the same name inside it.
     */
    public static boolean newProject()
    {
        try {
            NewProjectDialog dlg = new NewProjectDialog(frame, "Create New Project", true);

            dlg.pack();
            SwingUtil.centerOnScreen(dlg);
            dlg.setVisible(true);
            if (dlg.isOk() == false) {
                return false;
            }

            String path = dlg.getSaveToPath();

            if (path == null || path.length() == 0) {
                path = AppPaths.getAppHomeDirectory();
                path = path + "/networks";
            }

            String prjName = dlg.getNetworkName();
            String newPrjPath = path + "/" + prjName;
            File tmpFile = new File(newPrjPath);

            // An existing folder is rejected before mkdirs runs, so an existing project is never
            // overwritten.
            if (tmpFile.exists()) {
                JOptionPane.showMessageDialog(null, "Project with name " + prjName + " already exists", "Message",
                    JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            tmpFile.mkdirs();

            String port = String.valueOf(dlg.getSnmpPort());
            String name = dlg.getSnmpAgentName();
            String ip = dlg.getIpAddress();
            String deviceName = dlg.getDeviceType();
            int nbDevicePerDialog = dlg.getNumDevices();
            DeviceInfo deviceInfo = DeviceLibrary.getDeviceByName(deviceName);

            if (path == null || deviceInfo == null) {
                return false;
            }

            // The config and trap files are created next to the new .prj file, and every agent
            // written below refers to the same two files.
            String file = tmpFile.getAbsolutePath() + File.separator + prjName + ".prj";
            String configFile = createConfigFile(file);
            String trapFile = createTrapFile(file);
            XmlWriter xmlWriter = new XmlWriter(file);

            xmlWriter.startDoc();
            xmlWriter.setAttribute("name", prjName);
            xmlWriter.printElement("Networks");
            xmlWriter.goDown();

            // Writes one Simulator element per requested device, setting its attributes first and
            // then printing the element. The data file path does not change between passes, so
            // when it is missing no Simulator element is written at all.
            for (int i = 0; i < nbDevicePerDialog; i++) {
                File mib = new File(deviceInfo.getDataFiles());

                if (mib.exists() == false) {
                    continue;
                }
                xmlWriter.setAttribute("initialState", "up");
                xmlWriter.setAttribute("port", port);
                xmlWriter.setAttribute("name", name);
                xmlWriter.setAttribute("ipAddress", ip);

                // Each agent gets the next suggested address. For example, with three devices
                // starting at the dialog's IP, the second and third agents get the first and
                // second addresses suggested after it.
                ip = AgentNetworkPanel.suggestNextIP(ip);
                xmlWriter.printElement("Simulator");
                xmlWriter.goDown();

                xmlWriter.printEmptyElement("mibFile");

                xmlWriter.setAttribute("name", mib.getAbsolutePath());
                xmlWriter.printElement("dataFile");

                xmlWriter.setAttribute("name", trapFile);
                xmlWriter.printElement("trapFile");

                xmlWriter.setAttribute("name", configFile);
                xmlWriter.printElement("configFile");

                xmlWriter.setAttribute("name", deviceName);
                xmlWriter.printElement("device");

                xmlWriter.goUp();
            }
            // The file is closed before openProject, so the loader reads the complete XML.
            xmlWriter.close();
            closeProject();
            openProject(file);
            Project prj = new Project(file);

            prj.setNetworkName(prjName);

        } catch (Exception ex) {
            AppLogger.error(ex);
            return false;
        }
        return true;
    }

    /**
     * Opening the project that is already loaded only shows a message. The check compares absolute
     * paths, so a relative path to the same file also counts as a match. Otherwise the current
     * project is closed, the title shows the new path and the network loads on a separate thread,
     * so this method returns before loading finishes. The path is then saved as prevProject for
     * the Open Recent item.
     */
    public static void openProject(String path) throws Exception
    {
        Project project = sideRightPanel.getSimulatorContainer().getSimulatorProject();

        String loadedNetworkPath;
        if (project == null) {
            loadedNetworkPath = null;
        } else {
            loadedNetworkPath = project.getFileName();
        }
        if (loadedNetworkPath != null) {
            File newFile = new File(loadedNetworkPath);
            File oldFile = new File(path);

            if (newFile != null && oldFile != null && newFile.getAbsolutePath().equals(oldFile.getAbsolutePath())) {
                JOptionPane.showMessageDialog(null, "Project already openned.", "Message",
                    JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        closeProject();
        projectFile = new File(path);
        getFrame().setTitle(
            FRAME_TITLE + " - " + projectFile.getAbsolutePath());
        new Thread(new NetworkLoadTask(path)).start();
        Properties config = SimulatorConfig.getConfig();
        config.setProperty("prevProject", path);
        SimulatorConfig.saveConfig(config);
    }

    public static void saveProject() throws IOException
    {
    }

    /**
     * Rewrites the project file from the in-memory project: a Networks root named after the
     * network, then one Simulator element per agent. In mode 0 each element holds its config,
     * trap, data, MIB and device entries, plus a description as CDATA when the description is not
     * empty.
     */
    public static void saveProject(Project project) throws IOException
    {
        String projectFilePath = project.fileName;
        XmlWriter xmlWriter = new XmlWriter(projectFilePath);

        xmlWriter.startDoc();
        xmlWriter.setAttribute("name", project.getNetworkName());
        xmlWriter.printElement("Networks");
        xmlWriter.goDown();

        for (int i = 0; i < project.items.size(); i++) {
            Agent item = (Agent) project.items.get(i);

            xmlWriter.setAttribute("name", item.getName());
            xmlWriter.setAttribute("ipAddress", item.getIPAddress());
            if (mode != 0) {
                xmlWriter.setAttribute("port", "down");
                continue;
            }
            xmlWriter.setAttribute("port", item.getPort());
            if (mode != 0) {
                continue;
            }
            // The agent's initial state is stored as "up" or "down", the same values newProject
            // writes.
            if (item.getInitState()) {
                xmlWriter.setAttribute("initialState", "up");
            } else {
                xmlWriter.setAttribute("initialState", "down");
            }

            xmlWriter.printElement("Simulator");
            xmlWriter.goDown();

            xmlWriter.setAttribute("name", item.getConfigFileName());
            xmlWriter.printEmptyElement("configFile");

            xmlWriter.setAttribute("name", item.getTrapFileName());
            xmlWriter.printEmptyElement("trapFile");

            for (int j = 0; j < item.getDataFileNames().size(); j++) {
                final String curDataFile = item.getDataFileNames().get(j);

                xmlWriter.setAttribute("name", curDataFile);
                xmlWriter.printEmptyElement("dataFile");
                if (mode != 0) {
                    break;
                }
            }

            for (int j = 0; j < item.getMibFileNames().size(); j++) {
                String curMibFileName = item.getMibFileNames().get(j);
                xmlWriter.setAttribute("name", curMibFileName);
                xmlWriter.printEmptyElement("mibFile");
                if (mode != 0) {
                    break;
                }
            }

            xmlWriter.setAttribute("name", item.getDeviceName());
            xmlWriter.printEmptyElement("device");

            String descr = item.getDescription();

            if (descr != null && (descr.length() > 0)) {
                xmlWriter.printElement("description");
                xmlWriter.printCdata(descr);
            }
            xmlWriter.goUp();
            if (mode != 0) {
                break;
            }
        }
        xmlWriter.close();
    }

    /**
     * Decodes the URL form of the code source path as UTF-8, so escapes such as %20 become real
     * characters. Any failure is logged and gives null.
     */
    static String getCodeLocation()
    {
        try {
            return URLDecoder.decode(SimMainFrame.class.getProtectionDomain().getCodeSource().getLocation().getFile(),
                "UTF-8");
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
        return null;
    }

    /**
     * Computes the home folder once and caches it. It is the parent of the folder holding the
     * code. For example, /opt/sim/lib/app.jar gives /opt/sim. If this fails, the field stays null
     * and the next call tries again.
     */
    public static String getAppHomeDirectory()
    {
        if (appHomeDirectory == null) {
            try {
                String location = getCodeLocation();

                appHomeDirectory = new File(location).getParentFile().getParentFile().getCanonicalPath();
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        return appHomeDirectory;
    }

    private static void addRunMenuItems()
    {
        JMenu menu = menus.get("Run");
        JMenuItem item;

        // createMenuItem has already added the item to the menu, and menu.add is then called with
        // the same item again. A Swing item with one parent keeps only one entry, at the end of
        // the menu.
        item = createMenuItem(menu, getString("Run All Agents"), null);
        item.addActionListener(new StartAllAgentsAction());
        menu.add(item);

        item = createMenuItem(menu, getString("Pause All Agents"), null);
        item.addActionListener(new PauseAllAgentsAction());
        menu.add(item);

        item = createMenuItem(menu, getString("Stop All Agents"), null);
        item.addActionListener(new StopAllAgentsAction());
        menu.add(item);

        menu.addSeparator();
        item = createMenuItem(menu, getString("Restart All Agents"), null);
        item.addActionListener(new RestartAllAgentsAction());
        menu.add(item);
    }


    /**
     * One shared HelpAction serves both the Help menu item and the Help toolbar button.
     */
    private static HelpAction helpAction = new HelpAction();

    private static void addHelpMenuItems()
    {
        JMenu menu = menus.get("help");

        JMenuItem item = createMenuItem(menu, getString("Help"), "help.gif");
        item.addActionListener(helpAction);
        FlatButton button = new FlatButton(getImage("help.gif"));

        // The help button is added to the toolbar, and then the whole toolbar is hidden.
        toolBar.add(button);
        toolBar.setVisible(false);
        button.addActionListener(helpAction);
        button.setToolTipText(getString("Help"));

        menu.addSeparator();

        // The frame is already assigned at this point, because createFrame sets the static field
        // before initFrame builds the menus.
        menu.add(new AboutAction(frame));
    }

    private static void addEditMenuItems()
    {
        JMenuItem item;
        JMenu menu = menus.get(getString("edit"));

        item = createMenuItem(menu, getString("Search Device"), "find.gif");
        item.setAccelerator(KeyStroke.getKeyStroke('F', InputEvent.CTRL_MASK, false));
        item.addActionListener(new FindAction());
    }

    private static void addToolsMenuItems()
    {
        JMenuItem item;
        JMenu menu = menus.get(getString("tools"));

        // These items are built directly rather than through createMenuItem, so they keep the
        // default text position and alignment and never get an icon.
        item = new JMenuItem(getString("Record SNMP Agent Data"));
        menu.add(item);
        item.addActionListener(new RecordAgentAction());

        item = new JMenuItem(getString("Generate Data From MIBs"));
        menu.add(item);
        item.addActionListener(new ShowImportDialogListener());

        item = new JMenuItem(getString("Record Trap Data"));
        menu.add(item);

        item.addActionListener(new RecordTrapAction());

        item = new JMenuItem("Manage Virtual IPs");
        menu.addSeparator();
        menu.add(item);
        item.addActionListener(new ManageVirtualIpListener());

    }

    /**
     * The label goes through getString, so it is shown as given. In mode 0 an item without an icon
     * keeps its text on the left and returns at once. With an icon, the icon is shown and the text
     * is placed to its right. Every item ends up left-aligned.
     */
    public static JMenuItem createMenuItem(JMenu menu, String text, String iconName)
    {
        JMenuItem item = menu.add(new JMenuItem(getString(text)));

        if (mode == 0) {
            if (iconName == null) {
                item.setHorizontalTextPosition(JMenuItem.LEFT);
                item.setHorizontalAlignment(JMenuItem.LEFT);
                return item;
            }
            item.setIcon(getImage(iconName));
            item.setHorizontalTextPosition(JMenuItem.RIGHT);
        }
        if (mode != 0) {
            item.setHorizontalTextPosition(JMenuItem.LEFT);
        }
        item.setHorizontalAlignment(JMenuItem.LEFT);
        return item;
    }
    
    /**
     * Package-level entry points that pass straight through to the private project and frame
     * methods above.
     */
    static void unloadCurrent()
    {
        unloadProject();
    }

    static MainWindow getMainFrame()
    {
        return frame;

    }

    static SimulatorPanel getRightPanelInstance()
    {
        return sideRightPanel;
    }

    static void openProjectDialog()
    {
        openProjectFromDialog();
    }
    
    static void closeCurrentProject()
    {
        closeProject();
    }

    static File getProjectFile()
    {
        return projectFile;
    }
}
