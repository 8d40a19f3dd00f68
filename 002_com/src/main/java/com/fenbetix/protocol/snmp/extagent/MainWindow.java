package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.AppLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class MainWindow extends JPanel {
    /**
     * This declaration must stay above the label constants: static fields initialize in textual
     * order, and the constants below load the bundle through getString, so an explicit null
     * initializer placed after them would discard the loaded bundle.
     */
    private static ResourceBundle resourceBundle = null;
    private JPanel demoPanel = null;
    /** Status field for showing short messages. */
    JTextField statusField;
    /** Menu bar for holding all menus. */
    private JMenuBar menuBar;
    private static JFrame frame = null;
    /** Splash window for showing introduction screen. */
    private JWindow splashWindow = null;
    /** Applet that holds the mibgen if running as applet in browser. */
    private AgentBuilderApplet applet = null;
    /** True when running on Windows. */
    static boolean windows = CommonUtils.isWindows();
    /** True if debugging mode set to true. */
    private boolean debugMode = true;
    /** Container for the splash image. */
    private JLabel splashLabel = null;
    /** Cached content pane of the frame or the applet. */
    Container cachedContentPane = null;
    /** Controller that handles menu, toolbar and key actions. */
    static ProcessLauncher controller;
    /** Constants for frequently-used menu item labels. */
    public static final String NEW_PROJECT = getString("FileMenu.new_label");
    public static final String OPEN_PROJECT = getString("FileMenu.open_label");
    public static final String SAVE_PROJECT = getString("FileMenu.save_label");
    public static final String GEN_CODE = getString("RunMenu.gencode_label");
    public static final String COMPILE = getString("RunMenu.compile_label");
    public static final String RUN_AGENT = getString("RunMenu.execute_label");
    public static final String STOP_AGENT = getString("RunMenu.stopagent_label");
    public static final String WIN_AGENT = getString("ToolMenu.winagent_label");
    public static final String MIB_BROWSER = getString("ToolMenu.mibbrowser_label");
    /** Width of the mibgen application window. */
    static int windowWidth = 800;
    /** Height of the mibgen application window. */
    static int windowHeight = 640;

    private static boolean jdk14;

    static {
        // getMethod throws NoSuchMethodException when the method is absent, so the catch below is
        // what yields false on older runtimes.
        try {
            //this method does not exist in JDK1.3 or lower.
            Method m = JList.class.getMethod("getLayoutOrientation", null);
            jdk14 = m != null;
        } catch (NoSuchMethodException e) {
            jdk14 = false;
        }
    }

    /**
     * Returns true if JDK1.4 or later is currently used.
     * @return true if JDK1.4 or later is currently used.
     */
    public static boolean isJDK14() {
        return jdk14;
    }

    public MainWindow(AgentBuilderApplet applet) {
        // Set system L&F
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            //use default L&F
        }

        try {
            // The configuration must be loaded before the width, height and lastProject lookups
            // below. A failure to read it leaves those values unset, and the defaults apply.
            ProcessLauncher.loadConfig();
        } catch (IOException e) {
            //swallow
        }

        this.applet = applet;
        setLayout(new BorderLayout());// main layout
        // the window size may be overridden by the configuration
        String sWidth = getConfigValue("width");
        if (sWidth != null) {
            // The height is read only when a non-empty width is configured, and then it is
            // required. A missing or non-numeric height, or a non-numeric width, throws
            // NumberFormatException out of the constructor.
            if (sWidth.length() > 0) {
                windowWidth = Integer.parseInt(sWidth);
                windowHeight = Integer.parseInt(getConfigValue("height"));
            }
        }
        setPreferredSize(new Dimension(windowWidth, windowHeight));
        this.createSplashScreen();
        SwingUtilities.invokeLater(new SplashRunnable(this));
        // This creates the controller, which preloadFirstDemo and the key listener below depend
        // on.
        this.initializeDemo();
        this.preloadFirstDemo();
        SwingUtilities.invokeLater(new ShowAppRunnable(this));
        // The static frame exists only when main created it; in applet mode there is none.
        if (frame != null) {
            frame.addKeyListener(controller);
        }
    }

    public static void main(String[] args) {
        try {
            frame = createFrame();
            new MainWindow(null);
            // The shutdown hook is registered only after construction succeeds.
            CleanupThread cleanupThread = new CleanupThread();
            Runtime.getRuntime().addShutdownHook(cleanupThread);
        } catch (Throwable x) {
            // Any Throwable from startup is logged and answered with the same error dialog,
            // whatever its cause.
            AppLogger.error(x);
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information." , "Error" , JOptionPane.ERROR_MESSAGE);
        }
    }

    protected JButton createToolbarButton(String img, String labelKey) {
        String label = getString(labelKey);
        // The tooltip key is the label key plus "Tip", for example "FileMenu.new_labelTip".
        String alt = getString(labelKey + "Tip");
        JButton button = new CenteredButton(this,createImageIcon(img, alt));
        button.setRequestFocusEnabled(false);
        button.setMargin(new Insets(3, 3, 3, 3));
        button.setBorderPainted(false);
        // The action command is the localized label, the same string as constants such as
        // NEW_PROJECT and as the matching menu item's command. A toolbar button and its menu item
        // therefore send the same command.
        button.setActionCommand(label);
        button.setToolTipText(alt);
        button.addActionListener(controller);
        return button;
    }

    public void initializeDemo() {
        // The controller must be assigned before the menus and toolbar are built, because every
        // button and item attaches it. If it were null, menu items would be created disabled.
        controller = new ProcessLauncher(this);
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BorderLayout());
        // create the overall layout
        add(toolbarPanel, BorderLayout.NORTH);
        if (getFrame() != null) {
            getFrame().setIconImage(createImageIcon("mibgen.gif", "mibgen").getImage());
        }
        menuBar = createMenus();
        toolbarPanel.add(menuBar, BorderLayout.NORTH);

        // create the toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(createToolbarButton("new.gif", "FileMenu.new_label"));
        toolBar.add(createToolbarButton("open.gif", "FileMenu.open_label"));
        toolBar.add(createToolbarButton("save.gif", "FileMenu.save_label"));
        toolBar.addSeparator();
        toolBar.add(createToolbarButton("mibgen.gif", "RunMenu.gencode_label"));
        toolBar.add(createToolbarButton("compile.gif", "RunMenu.compile_label"));
        toolBar.add(createToolbarButton("run.gif", "RunMenu.execute_label"));
        toolBar.add(createToolbarButton("stop.gif", "RunMenu.stopagent_label"));
        toolbarPanel.add(toolBar, BorderLayout.SOUTH);

        // create the status field
        statusField = new JTextField("");
        statusField.setEditable(false);
        demoPanel = new JPanel();
        demoPanel.setLayout(new BorderLayout());
        demoPanel.setBorder(new EtchedBorder());
        this.add(demoPanel, BorderLayout.CENTER);// add demo layout to center
    }

    private void addToolMenu(JMenuBar menuBar) {
        JMenu toolMenu = menuBar.add(new JMenu(getString("ToolMenu.tool_label")));
        toolMenu.setMnemonic(getMnemonic("ToolMenu.tool_mnemonic"));
        toolMenu.getAccessibleContext().setAccessibleDescription(
                getString("ToolMenu.tool_accessible_description"));
            // The Windows agent item is added only on Windows.
            if(windows) {
                toolMenu.setFont(ProcessLauncher.FONT);
            }
        if (windows) {
            createMenuItem(toolMenu,
            "ToolMenu.winagent_label",
            "ToolMenu.winagent_mnemonic",
            "ToolMenu.winagent_accessible_description", controller);
        }

        createMenuItem(toolMenu,
                "ToolMenu.mibbrowser_label",
                "ToolMenu.mibbrowser_mnemonic",
                "ToolMenu.winagent_accessible_description", controller);
    }

    /** Creates the menus for the demo application.  */
    public JMenuBar createMenus() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.getAccessibleContext().setAccessibleName(
                getString("MenuBar.accessible_description"));

        // the File menu
        JMenu fileMenu = menuBar.add(new JMenu(getString("FileMenu.file_label")));
        if (windows) {
            fileMenu.setFont(ProcessLauncher.FONT);
        }
        fileMenu.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
        fileMenu.getAccessibleContext().setAccessibleDescription(getString("FileMenu.accessible_description"));

        createMenuItem(fileMenu, "FileMenu.new_label",
                "FileMenu.new_mnemonic",
                "FileMenu.new_accessible_description", controller);
        createMenuItem(fileMenu, "FileMenu.open_label",
                "FileMenu.open_mnemonic",
                "FileMenu.open_accessible_description", controller);
        createMenuItem(fileMenu, "FileMenu.save_label",
                "FileMenu.save_mnemonic",
                "FileMenu.save_accessible_description", controller);

        // the Run menu
        JMenu runMenu = menuBar.add(new JMenu(getString("RunMenu.run_label")));
        if (windows) {
            runMenu.setFont(ProcessLauncher.FONT);
        }
        runMenu.setMnemonic(getMnemonic("RunMenu.run_mnemonic"));
        runMenu.getAccessibleContext().setAccessibleDescription(
                getString("RunMenu.run_accessible_description"));
        JMenuItem menuItem = createMenuItem(runMenu, "RunMenu.gencode_label",
                "RunMenu.gencode_mnemonic",
                "RunMenu.gencode_accessible_description", controller);
        menuItem.setIcon(createImageIcon("mibgen.gif", "mibgen"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_F6, 0));
        runMenu.addSeparator();

        menuItem = createMenuItem(runMenu, "RunMenu.compile_label",
                "RunMenu.compile_mnemonic",
                "RunMenu.compile_accessible_description", controller);
        menuItem.setIcon(createImageIcon("compile.gif", "compile"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        runMenu.addSeparator();

        menuItem = createMenuItem(runMenu, "RunMenu.execute_label",
                "RunMenu.execute_mnemonic",
                "RunMenu.execute_accessible_description", controller);
        menuItem.setIcon(createImageIcon("run.gif", "run"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_F8, 0));
        runMenu.addSeparator();
        menuItem = createMenuItem(runMenu, "RunMenu.stopagent_label",
                "RunMenu.stopagent_mnemonic",
                "RunMenu.stopagent_accessible_description", controller);
        menuItem.setIcon(createImageIcon("stop.gif", "stop"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_F9, 0));

        addToolMenu(menuBar);

        JMenu helpMenu = menuBar.add(new JMenu(getString("HelpMenu.help_label")));
        if (windows) {
            helpMenu.setFont(ProcessLauncher.FONT);
        }
        helpMenu.setMnemonic(getMnemonic("HelpMenu.help_mnemonic"));
        helpMenu.getAccessibleContext().setAccessibleDescription(getString("HelpMenu.accessible_description"));

        // The license item is left out when AppLogger.IS_EVAL is set.
        if (!AppLogger.IS_EVAL) createMenuItem(helpMenu, "HelpMenu.license_label",
                "HelpMenu.license_mnemonic",
                "HelpMenu.license_accessible_description",
                new LicenseAction(this, this));
        
        createMenuItem(helpMenu, "HelpMenu.about_label",
                "HelpMenu.about_mnemonic",
                "HelpMenu.about_accessible_description",
                new AboutAction(MainWindow.getFrame()));

        // entry for reopening the last project
        String lpName = getConfigValue("lastProject");
        if (lpName != null && lpName.length() > 0) {
            fileMenu.addSeparator();
            // The label and action command are the configured project name itself, not a resource
            // string. That is why the item is built here and passed to the overload that takes an
            // existing item.
            menuItem = new JMenuItem(getConfigValue("lastProject"));
            fileMenu.add(menuItem);
            menuItem.setActionCommand(getConfigValue("lastProject"));
            createMenuItem(menuItem, "FileMenu.lastProject_mnemonic",
                    "FileMenu.lastProject_accessible_description", controller).setIcon(createImageIcon("document.gif", "project"));
        }
        // Applet mode returns before the exit item is added.
        if (this.isApplet()) return menuBar; // no exit item when running as applet
        fileMenu.addSeparator();
        menuItem = createMenuItem(fileMenu, "FileMenu.exit_label",
                "FileMenu.exit_mnemonic",
                "FileMenu.exit_accessible_description",
                new ExitAction(this, this));
        menuItem.setIcon(createImageIcon("exit.gif", "exit"));
        return menuBar;
    }

    private static String getConfigValue(String key) {
        return ProcessLauncher.getConfig(key);
    }

    /**
     * @see #createMenuItem(javax.swing.JMenuItem,java.lang.String,java.lang.String, java.awt.event.ActionListener )
     */
    public JMenuItem createMenuItem(JMenu menu
            , String labelKey
            , String mnemonicKey
            , String accessibleKey
            , ActionListener listener) {
        JMenuItem menuItem = menu.add(new JMenuItem(getString(labelKey)));
        // The command is the localized label, so a missing resource yields the placeholder text as
        // the command.
        menuItem.setActionCommand(getString(labelKey));
        return createMenuItem(menuItem, mnemonicKey, accessibleKey, listener);
    }

    /**
     * Configures the given menu item.
     *
     * @param menuItem the menu item which created before.
     * @param mnemonicKey the resource key of the mnemonic of this menu item.
     * @param accessibleKey the resource key of the accessible description of this menu item.
     * @param listener the listener to add; the item is disabled if it is null.
     * @return the configured menu item.
     */
    public JMenuItem createMenuItem(JMenuItem menuItem
            , String mnemonicKey
            , String accessibleKey
            , ActionListener listener) {
        menuItem.setMnemonic(getMnemonic(mnemonicKey));
        menuItem.getAccessibleContext().setAccessibleDescription(
                getString(accessibleKey));
        // A null listener is ignored by Swing's listener list; the item is then disabled below.
        menuItem.addActionListener(listener);
        if (listener == null) {
            menuItem.setEnabled(false);
        }
        if (windows) {
            menuItem.setFont(ProcessLauncher.FONT);
        }
        return menuItem;
    }

    public void preloadFirstDemo() {
        Demo currentDemo = addDemo(controller);
        setDemo(currentDemo);
    }

    public Demo addDemo(Demo demo) {
        // The demo's UI is launched later on the event thread, while the same demo is returned at
        // once.
        SwingUtilities.invokeLater(new LaunchUIRunnable(this, this,
                demo));
        return demo;
    }

    /** Shows the panel of the given demo. */
    public void setDemo(Demo demo) {
        // Only one demo panel is shown at a time; any earlier one is removed.
        demoPanel.removeAll();
        demoPanel.add(demo.getPanel(), BorderLayout.CENTER);
    }

    public void showUIApp() {
        // This is a no-op in applet mode or before a frame exists.
        if (this.isApplet() || getFrame() == null) { // if an applet
            return;
        }
        JFrame frame = getFrame();
        frame.setTitle(getString("Frame.title"));
        frame.getContentPane().add(this, BorderLayout.CENTER);
        // Packing uses the preferred size set in the constructor, 800x640 unless configured.
        frame.pack();
        // center the frame on the window by default
        Dimension appSize = frame.getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is centered on the screen. For a 1920x1080 screen and an 800x640 frame this
        // gives (560, 220); a frame larger than the screen gets negative coordinates.
        getFrame().setLocation(screen.width / 2 - appSize.width
                / 2, screen.height / 2 - appSize.height / 2);
        getFrame().show();
    }

    public void createSplashScreen() {
        // The label is created even for an applet, because showSplashScreen adds it to this panel
        // in that mode.
        splashLabel = new JLabel(createImageIcon("Splash.gif", "Splash.accessible_description"));
        if (this.isApplet()) {
            return;
        }
        splashWindow = new JWindow();
        splashWindow.getContentPane().add(splashLabel);
        splashWindow.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        splashWindow.setLocation(screen.width / 2 - splashWindow.getSize().width / 2,
                screen.height / 2 - splashWindow.getSize().height / 2);
    }

    public void showSplashScreen() {
        if (isApplet()) {
            add(splashLabel, BorderLayout.CENTER);
            validate();
            repaint();
        } else {
            splashWindow.show();
        }
    }

    public void hideSplash() {
        if (this.isApplet()) {
            return;
        }
        // The references are cleared after hiding, so outside an applet the splash can be shown
        // only before this call.
        splashWindow.setVisible(false);
        splashWindow = null;
        splashLabel = null;
    }

    /** Returns true when running inside an applet. */
    public boolean isApplet() {
        return (applet != null);
    }

    public AgentBuilderApplet getApplet() {
        return applet;
    }

    /** Returns the main frame. */
    public static JFrame getFrame() {
        return frame;
    }

    /** Returns the main frame's menu bar. */
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /** Returns the content pane of the frame or the applet, cached after the first lookup. */
    public Container getContentPane() {
        // The first pane found is cached. The frame takes precedence over the applet; with
        // neither, null is returned and the lookup is retried on the next call.
        if (cachedContentPane != null) {
            return cachedContentPane;
        }
        if (getFrame() != null) {
            cachedContentPane = getFrame().getContentPane();
            return cachedContentPane;
        } else if (getApplet() != null) {
            cachedContentPane = getApplet().getContentPane();
            return cachedContentPane;
        }
        return cachedContentPane;
    }

    public static JFrame createFrame() {
        JFrame frame = new JFrame();
        frame.addWindowListener(new ExitOnCloseAdapter());
        return frame;
    }

    /** Sets the status bar value. */
    public void setStatus(String s) {
        // Posting to the event thread lets callers set the status from any thread.
        SwingUtilities.invokeLater(new SetTextRunnable(this, this,
                s));
    }

    /**
     * Returns the appropriate value from the resource bundle.
     *
     * @param key the name of the element.
     * @return the value of the element.
     */
    public static String getString(String key) {
        String value = null;
        try {
            // A missing bundle also throws MissingResourceException inside this try, so every
            // lookup returns the placeholder and the bundle load is retried on each call.
            value = getResourceBundle().getString(key);
        } catch (MissingResourceException ex) {
            AppLogger.error(ex);
        }
        // This method never returns null. An unknown key gives "Could not find resource: <key>"
        // followed by two spaces.
        if (value == null) {
            value = "Could not find resource: " + key + "  ";
        }
        return value;
    }

    /**
     * Returns the resource bundle of this application.
     *
     * @return the resource bundle of this application.
     */
    public static ResourceBundle getResourceBundle() {
        if (resourceBundle == null) {
            // The bundle is loaded once and cached for later lookups.
            resourceBundle = ResourceBundle.getBundle("resources.mibgen");
        }
        if (resourceBundle == null) {
            throw new RuntimeException("Cannot find MibGen resources");
        }
        return resourceBundle;
    }

    /**
     * Returns the mnemonic of the key.
     *
     * @param mnemonicKey the key which get mnemonic.
     * @return the mnemonic of the key.
     */
    public char getMnemonic(String mnemonicKey) {
        // Only the first character of the value is used. For a missing key this is the
        // placeholder's 'C'; an empty value throws StringIndexOutOfBoundsException.
        return (getString(mnemonicKey)).charAt(0);
    }

    /**
     * Creates image icon with the specified image name and description.
     *
     * @param imageName The image name of the image icon.
     * @param description The description of the image icon.
     * @return the ImageIcon.
     */
    public static ImageIcon createImageIcon(String imageName, String description) {
        // The path is absolute on the classpath, so images must sit under /resources/images.
        String imgLocation = "/resources/images/" + imageName;
        // getResource returns null for a missing image, and ImageIcon then fails with a
        // NullPointerException instead of producing an empty icon.
        ImageIcon icon = new ImageIcon(MainWindow.class.getResource(imgLocation));
        icon.setDescription(description);
        return icon;
    }

    /**
     * Debug hook; currently produces no output.
     *
     * @param message The debug message.
     * @see #debugMode
     */
    public void debug(String message) {
        if (debugMode) {
        }
    }

    /** Stops the agent and saves the settings; called on Exit and from the shutdown hook. */
    static void cleanup() {
        saveConfiguration();
    }

    /** Stops the agent and saves the settings when the window is closed. */
    static void shutdown() {
        saveConfiguration();
    }

    static void saveConfiguration() {
        // stopAgent runs before saving, and the controller must already have been created by the
        // constructor.
        ProcessLauncher.stopAgent();
        controller.saveConfig();
    }
}
