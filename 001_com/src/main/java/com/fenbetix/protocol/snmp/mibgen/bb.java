/*
 * Top-level Swing panel of the application and its entry point. main creates the static frame,
 * then the constructor sets the system look and feel, loads the configuration, takes its size from
 * the stored width and height, builds the splash window, menus, toolbar and center area, and
 * queues showing the splash and later the frame on the event thread. Most menu items and every
 * toolbar button send their action command to one static MibGenPanel controller. Labels, mnemonics
 * and icons come from the resources.mibgen bundle and /resources/images, and a shutdown hook stops
 * the agent and saves the configuration.
 */
package com.fenbetix.protocol.snmp.mibgen;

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
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class bb extends JPanel {
    /**
     * Declared above the label constants, so its null initializer runs before their getString
     * calls load it; placed after them, it would be reset to null once they had filled it.
     */
    private static ResourceBundle bundle = null;

    private JPanel centerPanel = null;
    private JTextField statusField = null;
    private JMenuBar menuBar = null;

    /**
     * Static so getFrame works without an instance; main assigns it before constructing the panel,
     * and initializeDemo and the constructor dereference it.
     */
    private static JFrame frame = null;

    private JWindow splashWindow = null;

    private AgentBuilderApplet applet = null;

    /**
     * Evaluated once at class load; when true, menus and items get MibGenPanel.FONT and the Tool
     * menu gains the Windows agent item.
     */
    static boolean isWindows = CommonUtils.isWindows();

    private boolean debugEnabled = true;

    private JLabel splashLabel = null;


    Container contentPane = null;

    /**
     * Single shared listener for menus, toolbar buttons and frame key events; it is null until
     * initializeDemo creates it, and saveConfiguration uses it at shutdown.
     */
    static MibGenPanel controller ;

    /**
     * Resolved from the bundle while the class loads; a missing key yields the fallback text from
     * getString instead of failing.
     */
    public static final String NEW_PROJECT = getString("FileMenu.new_label");
    public static final String OPEN_PROJECT = getString("FileMenu.open_label");
    public static final String SAVE_PROJECT = getString("FileMenu.save_label");
    public static final String GEN_CODE = getString("RunMenu.gencode_label");
    public static final String COMPILE = getString("RunMenu.compile_label");
    public static final String RUN_AGENT = getString("RunMenu.execute_label");
    public static final String STOP_AGENT = getString("RunMenu.stopagent_label");
    public static final String WIN_AGENT = getString("ToolMenu.winagent_label");
    public static final String MIB_BROWSER = getString("ToolMenu.mibbrowser_label");

    /**
     * Default size of 800 by 640, replaced by the stored width and height when a non-empty width
     * is configured.
     */
    static int width=800, height=640;
    private static boolean jdk14;
    /**
     * Class objects cached on first use by the inline null checks in the static block and
     * createImageIcon.
     */
    static Class jListClass;
    static Class selfClass;

    /**
     * Copied into a local at the start of many methods; any nonzero value skips the guarded
     * branches, so the constructor does nothing beyond the layout, the Run menu stays empty, no
     * Tool menu is added and every created menu item is disabled.
     */
    public static int bypass;

    static {
        try {
            // Detects by reflection whether JList has getLayoutOrientation; getMethod throws
            // NoSuchMethodException rather than returning null when the method is absent, so the
            // catch supplies false.
            boolean flag=(jListClass==null?(jListClass=loadClass("javax.swing.JList")):jListClass).getMethod("getLayoutOrientation", null)!=null;
            jdk14=flag ;
        } catch (NoSuchMethodException e) {
            jdk14 = false ;
        }
    }

    public static boolean isJDK14(){
        return jdk14 ;
    }

    public bb(AgentBuilderApplet applet) {
        super();
        int swing2guard = bypass;

        try {
            // Failures to set the platform look and feel or to load the configuration are ignored,
            // so the panel still opens with defaults.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        try {
            MibGenPanel.loadConfig();
        } catch (IOException e) {
        }

        this.applet = applet;

        setLayout(new BorderLayout());

        // Both width and height are parsed only when width is a non-empty string; a non-numeric
        // value or a missing height throws NumberFormatException out of the constructor, which
        // main catches and reports in an error dialog.
        String w = readConfig("width");
        if (false==(swing2guard!=0))
        {
            final boolean flag = w!= null;
            boolean flag1 = swing2guard!=0;
            if (flag1==false) {
                if (flag) {
                    final int wl = w.length();
                    if (false==(flag1)) {
                        if (wl > 0) {
                            width = Integer.parseInt(w);
                            height = Integer.parseInt(readConfig("height"));
                        }
                    } else {
                        height = wl;
                    }
                }
                // Order matters: the splash window must exist before ShowSplashTask runs, and the
                // event queue then holds ShowSplashTask, AddDemoTask from preloadFirstDemo, and
                // ShowAppTask, so the splash appears first and is hidden only after the frame is
                // shown.
                setPreferredSize(new Dimension(width, height));
                createSplashScreen();
                SwingUtilities.invokeLater(new ShowSplashTask(this));
                initializeDemo();
                preloadFirstDemo();
                SwingUtilities.invokeLater(new ShowAppTask(this));
                // The controller is only created inside initializeDemo, so this must stay after
                // that call.
                frame.addKeyListener(controller);
            }

        }
    }


    /**
     * The frame must exist before the panel is built. Any Throwable during setup, including a bad
     * stored size, is logged and shown in a modal error dialog, and the shutdown hook is
     * registered only when construction succeeds.
     */
    public static void main(String[] args) {
        try {
            frame = createFrame();
            bb swingset = new bb(null);

            ShutdownHook shutdownHook = new ShutdownHook() ;

            // Add shutdown hooks
            Runtime.getRuntime().addShutdownHook(shutdownHook) ;

        } catch (Throwable e) {
            AppLogger.error(e);
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }


    /* Create a JButton for a toolbar */
    protected JButton createToolbarButton(String imgName, String whatIsIt) {
        // The label resolved from the same key as the matching menu item becomes the action
        // command, so the controller sees one string for both; the tooltip key is the label key
        // plus "Tip", e.g. "FileMenu.new_labelTip".
        String label = bb.getString(whatIsIt);
        String tip = bb.getString(whatIsIt + "Tip");
        JButton b = new IconButton(this,bb.createImageIcon(imgName,tip));
        b.setRequestFocusEnabled(false);
        b.setMargin(new Insets(3, 3, 3, 3));
        b.setBorderPainted(false);
        b.setActionCommand(label);
        b.setToolTipText(tip);
        b.addActionListener(controller);
        return b;
    }



    /* Create the controller, menu bar, toolbar and center panel */
    public void initializeDemo() {
        // The controller is created first because the menus and toolbar buttons built below
        // register it as their listener.
        controller = new MibGenPanel(this);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        add(panel, "North");
        // Uses the static frame, so main must have created it before this runs.
        this.getFrame().setIconImage(createImageIcon("mibgen.gif", "mibgen").getImage());

        menuBar = createMenus();
        panel.add(menuBar, "North");

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        // The buttons use the same label keys as the File and Run menu items, keeping their action
        // commands identical.
        toolbar.add(createToolbarButton("new.gif", "FileMenu.new_label"));
        toolbar.add(createToolbarButton("open.gif", "FileMenu.open_label"));
        toolbar.add(createToolbarButton("save.gif", "FileMenu.save_label"));
        toolbar.addSeparator();
        toolbar.add(createToolbarButton("mibgen.gif", "RunMenu.gencode_label"));
        toolbar.add(createToolbarButton("compile.gif", "RunMenu.compile_label"));
        toolbar.add(createToolbarButton("run.gif", "RunMenu.execute_label"));
        toolbar.add(createToolbarButton("stop.gif", "RunMenu.stopagent_label"));
        panel.add(toolbar, "South");

        statusField = new JTextField("");
        statusField.setEditable(false);

        centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(new EtchedBorder());
        add(centerPanel, BorderLayout.CENTER);
    }

    private void addToolMenu(JMenuBar menuBar) {


        JMenu toolMenu = (JMenu) menuBar.add(
                new JMenu(getString("ToolMenu.tool_label")));
        toolMenu.setMnemonic(getMnemonic("ToolMenu.tool_mnemonic"));
        toolMenu.getAccessibleContext().setAccessibleDescription(
                getString("ToolMenu.tool_accessible_description"));



        // With bypass nonzero the font step is skipped, but isWin still holds isWindows, so the
        // Windows agent item keeps its platform check.
        int swing2guard=bypass;
        boolean isWin=isWindows;

        if (swing2guard==0)
        {
            if (isWin)
                toolMenu.setFont(MibGenPanel.FONT);
            isWin = isWindows;
        }

        if (isWin) {
            createMenuItem(toolMenu, "ToolMenu.winagent_label", "ToolMenu.winagent_mnemonic",
                    "ToolMenu.winagent_accessible_description", controller);
        }
        createMenuItem(toolMenu, "ToolMenu.mibbrowser_label", "ToolMenu.mibbrowser_mnemonic",
                "ToolMenu.winagent_accessible_description", controller);

    }


    /* Create the menu bar */
    public JMenuBar createMenus() {
        // With bypass zero it builds the File, Run, Tool and Help menus in that order; the Exit
        // item is appended last, and only outside an applet.
        int swing2guard=bypass ;

        JMenuItem menuItem;
        JMenuBar menuBar = new JMenuBar();
        menuBar.getAccessibleContext().
                setAccessibleName(getString("MenuBar.accessible_description"));

        // File Menu
        JMenu fileMenu = (JMenu) menuBar.add(
                new JMenu(getString("FileMenu.file_label")));
        if (swing2guard==0)
        {
            if (isWindows)
                fileMenu.setFont(MibGenPanel.FONT);
            fileMenu.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
            fileMenu.getAccessibleContext().setAccessibleDescription(
                    getString("FileMenu.accessible_description"));
        }

        menuItem = (JMenuItem) createMenuItem(fileMenu, "FileMenu.new_label",
                "FileMenu.new_mnemonic",
                "FileMenu.new_accessible_description", controller);

        menuItem = (JMenuItem) createMenuItem(fileMenu, "FileMenu.open_label",
                "FileMenu.open_mnemonic",
                "FileMenu.open_accessible_description", controller);

        menuItem = (JMenuItem) createMenuItem(fileMenu, "FileMenu.save_label",
                "FileMenu.save_mnemonic",
                "FileMenu.save_accessible_description", controller);


        // Run Menu
        JMenu runMenu = (JMenu) menuBar.add(
                new JMenu(getString("RunMenu.run_label")));
        if (swing2guard==0) {
            if (isWindows)
                runMenu.setFont(MibGenPanel.FONT);

            runMenu.setMnemonic(getMnemonic("RunMenu.run_mnemonic"));
            runMenu.getAccessibleContext().setAccessibleDescription(
                    getString("RunMenu.run_accessible_description"));

            menuItem = (JMenuItem) createMenuItem(runMenu, "RunMenu.gencode_label",
                    "RunMenu.gencode_mnemonic",
                    "RunMenu.gencode_accessible_description", controller);
            menuItem.setIcon(createImageIcon("mibgen.gif", "mibgen"));
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));

            runMenu.addSeparator();

            menuItem = (JMenuItem) createMenuItem(runMenu, "RunMenu.compile_label",
                    "RunMenu.compile_mnemonic",
                    "RunMenu.compile_accessible_description", controller);
            menuItem.setIcon(createImageIcon("compile.gif", "compile"));
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));

            runMenu.addSeparator();

            menuItem = (JMenuItem) createMenuItem(runMenu, "RunMenu.execute_label",
                    "RunMenu.execute_mnemonic",
                    "RunMenu.execute_accessible_description", controller);
            menuItem.setIcon(createImageIcon("run.gif", "run"));
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));

            runMenu.addSeparator();

            menuItem = (JMenuItem) createMenuItem(runMenu, "RunMenu.stopagent_label",
                    "RunMenu.stopagent_mnemonic",
                    "RunMenu.stopagent_accessible_description", controller);
            menuItem.setIcon(createImageIcon("stop.gif", "stop"));
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));

            // Tool Menu
            addToolMenu(menuBar);
        }

        // Help Menu......
        final JMenu helpMenu = (JMenu) menuBar.add(
                new JMenu(getString("HelpMenu.help_label")));

        boolean helpFlag = isWindows;
        if (!(swing2guard!=0)) {
            if (helpFlag)
                helpMenu.setFont(MibGenPanel.FONT);
            helpMenu.setMnemonic(getMnemonic("HelpMenu.help_mnemonic"));
            helpMenu.getAccessibleContext().setAccessibleDescription(
                    getString("HelpMenu.accessible_description"));

            // After the Help menu is set up, helpFlag switches from the Windows test to
            // AppLogger.IS_EVAL, so the License item is added only when that flag is false; with
            // bypass nonzero it still holds isWindows.
            helpFlag = AppLogger.IS_EVAL;
        }

        if (!helpFlag) {
            createMenuItem(helpMenu, "HelpMenu.license_label", "HelpMenu.license_mnemonic",
                    "HelpMenu.license_accessible_description", new LicenseAction(this, this));
        }

        createMenuItem(helpMenu, "HelpMenu.about_label", "HelpMenu.about_mnemonic",
                "HelpMenu.about_accessible_description", new AboutAction(bb.frame));

        // A non-empty stored lastProject adds a shortcut item whose text and action command are
        // the stored value itself, so the controller receives that value rather than a label.
        String s = readConfig("lastProject");

        boolean flag = (s != null);
        int length;

        if (false==(swing2guard!=0)){
            if (flag) {
                length = s.length();

                if (length > 0) {
                    fileMenu.addSeparator();

                    JMenuItem item = new JMenuItem(readConfig("lastProject"));
                    fileMenu.add(item);
                    item.setActionCommand((readConfig("lastProject")));

                    createMenuItem(item, "FileMenu.lastProject_mnemonic",
                            "FileMenu.lastProject_accessible_description", controller).setIcon(createImageIcon("document.gif","project"));
                }
            }
            // length now decides the Exit item: an applet gives 1 and returns without it, while a
            // standalone frame gives 0 and adds a separator and Exit.
            length = isApplet()?1:0;
        } else {
            length = s.length();
        }

        if (length != 0)   {
            return menuBar;

        }
        fileMenu.addSeparator();
        createMenuItem(fileMenu, "FileMenu.exit_label", "FileMenu.exit_mnemonic",
                "FileMenu.exit_accessible_description", new ExitAction(this, this)).setIcon(createImageIcon("exit.gif","exit"));



        return menuBar;
    }

    /**
     * Reads from MibGenPanel's configuration, which the constructor loads with loadConfig before
     * any menu is built.
     */
    private static String readConfig(String s) {
        return MibGenPanel.getConfig(s);
    }


    /**
     * The item is added to the menu before being configured, and its resolved label doubles as the
     * action command the listener receives.
     */
    public JMenuItem createMenuItem(JMenu menu, String menuItemName,
                                    String mnemonicName, String descriptionName,
                                    ActionListener listener) {
        JMenuItem menuItem = new JMenuItem(getString(menuItemName));
        menu.add(menuItem);
        menuItem.setActionCommand(getString(menuItemName));

        return createMenuItem(menuItem, mnemonicName, descriptionName, listener);
    }

    /**
     * A null listener leaves the item disabled; mnemonic and description come from the bundle, and
     * on Windows the item also gets MibGenPanel.FONT.
     */
    public JMenuItem createMenuItem(JMenuItem menuItem, String mnemonicName,
                                    String descriptionName, ActionListener listener) {

        menuItem.setMnemonic(getMnemonic(mnemonicName));
        menuItem.getAccessibleContext().setAccessibleDescription(getString(descriptionName));
        if (false == (bypass != 0)) {
            JMenuItem item = menuItem;
            item.addActionListener(listener);

            if (listener == null)
                item.setEnabled(false);
        } else {
            menuItem.setEnabled(false);
        }

        if (isWindows) {
            menuItem.setFont(MibGenPanel.FONT);
        }

        return menuItem;
    }




    /**
     * addDemo returns the controller at once, so setDemo places its panel in the center
     * immediately while the DemoAction is built later on the event thread.
     */
    public void preloadFirstDemo() {
        setDemo(addDemo(controller));
    }



    public AppPanel addDemo(AppPanel panel) {
        SwingUtilities.invokeLater(new AddDemoTask(this, this, panel));
        return panel;
    }


    /**
     * Clears the center first so only one app panel shows at a time; centerPanel exists only after
     * initializeDemo.
     */
    public void setDemo(AppPanel panel) {
        centerPanel.removeAll();
        centerPanel.add(panel.getPanel(), BorderLayout.CENTER);

    }


    /* Show App */
    public void showUIApp() {
        // Does nothing in an applet or, with bypass zero, when no frame exists. The packed frame
        // is centered on screen: an 800x640 frame on a 1920x1080 screen goes to (960-400, 540-320)
        // = (560, 220).
        if (!isApplet()) {
            JFrame frame = getFrame();
            int swing2guard=bypass ;

            if (swing2guard==0) {
                if (frame == null) {
                    return;
                }
                frame = getFrame();
            }

            frame.setTitle(getString("Frame.title"));
            Container contentPane = frame.getContentPane();
            contentPane.add(this, BorderLayout.CENTER);

            frame.pack();
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            getFrame().setLocation(dim.width / 2 - frame.getSize().width / 2,
                    dim.height / 2 - frame.getSize().height / 2);
            getFrame().show();
        }
    }


    /**
     * In an applet only the label is created and no window; showSplashScreen then shows that label
     * inside the panel. Standalone, the window is centered the same way as the main frame.
     */
    public void createSplashScreen() {
        splashLabel = new JLabel(createImageIcon("Splash.gif", "Splash.accessible_description"));
        int swing2guard=bypass ;
        if (swing2guard==0) {
            if (isApplet()) {
                return;
            }
            splashWindow = new JWindow();
            splashWindow.getContentPane().add(splashLabel);
        }
        splashWindow.pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        splashWindow.setLocation(dim.width / 2 - splashWindow.getSize().width / 2,
                dim.height / 2 - splashWindow.getSize().height / 2);
    }


    /* Show Splash */
    public void showSplashScreen() {
        // Standalone it shows the splash window and returns; in an applet it puts the splash label
        // in the panel's center and revalidates instead.
        int swing2guard= bypass ;
        if (swing2guard==0) {
            if (!isApplet()) {
                splashWindow.show();
                if (swing2guard==0) return;
            }
            add(splashLabel, BorderLayout.CENTER);
            validate();
        }
        repaint();
    }


    /* Hide Splash */
    public void hideSplash() {
        // Standalone, it hides the splash window and drops the references to it and its label; in
        // an applet it returns at once, leaving the label in place.
        int swing2guard= bypass ;
        if (swing2guard==0) {
            if (isApplet()) {
                return;
            }
            splashWindow.setVisible(false);
            splashWindow = null;
        }
        splashLabel = null;
    }


    /* Is this an applet? */
    public boolean isApplet() {
        return applet != null;
    }


    /* Get the applet wrapping this JFC app.  Will return null
       if this is not an applet.
    */
    public AgentBuilderApplet getApplet() {
        return applet;
    }


    /* Return the frame we're drawing into, if any */
    public static JFrame getFrame() {
        return frame;
    }

    /* Get the MenuBar */
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /* Get my content pane.  Do it abstractly since we may be in an applet */
    public Container getContentPane() {
        // Resolves the pane on the first call and caches it: the frame's when the static frame
        // exists, otherwise the applet's. The applet is held in the local only for the null check,
        // and with no frame and no applet the result is null.
        int swing2guard= bypass ;
        Container contentPane = this.contentPane;
        if (swing2guard==0) {
            if (false==(contentPane != null)) {

                if (false==(getFrame() != null)) {
                    contentPane = getApplet();

                    if (contentPane != null) {
                        this.contentPane = getApplet().getContentPane();
                    }
                } else {
                    this.contentPane = getFrame().getContentPane();
                }
            }
            contentPane = this.contentPane;
        }
        return contentPane;
    }


    /**
     * The window listener is attached before the frame is returned, so it is in place before the
     * frame is first shown.
     */
    public static JFrame createFrame() {
        JFrame f = new JFrame();
        WindowCloseListener l = new WindowCloseListener();
        f.addWindowListener(l);
        return f;
    }


    /**
     * Queues the update through SetStatusTask so the text field is changed only on the Swing event
     * thread, whatever thread calls this.
     */
    public void setStatus(String status) {
        SwingUtilities.invokeLater(new SetStatusTask(this, this, status));
    }

    /* Retrieve a string out of the resource bundle in a well known place */
    public static String getString(String key) {
        // Never returns null: a missing key, or a missing bundle, is logged and replaced by
        // fallback text, e.g. key "X" gives "Could not find resource: X" followed by two spaces.
        String value = null;

        try {
            value = bb.getResourceBundle().getString(key);
        } catch (MissingResourceException e) {
            AppLogger.error(e);
        }
        if (value == null) {
            value = "Could not find resource: " + key + "  ";
        }
        return value;
    }

    /* Retrieve the resource bundle */
    public static ResourceBundle getResourceBundle() {

        // The bundle is loaded once from resources.mibgen and cached; getBundle reports a missing
        // bundle by throwing MissingResourceException, which getString catches.
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("resources.mibgen");
        }

        if (bundle == null) {
            throw new RuntimeException("Cannot find MibGen resources");
        }

        return bundle;
    }

    /**
     * Takes the first character of the resolved string, so a missing key gives 'C' from the
     * fallback text and an empty value throws StringIndexOutOfBoundsException.
     */
    public char getMnemonic(String key) {
        return bb.getString(key).charAt(0);
    }



    /**
     * Resolves /resources/images/<n> on the classpath relative to this class, e.g. "run.gif"
     * becomes /resources/images/run.gif; n2 becomes the icon's description.
     */
    public static ImageIcon createImageIcon(String n, String n2) {
        String imgLocation = "/" + "resources/images" + "/"+ n ;
        ImageIcon retIcon = new ImageIcon((selfClass==null?(selfClass=loadClass("com.fenbetix.protocol.snmp.mibgen.bb")):selfClass).getResource(imgLocation));

        retIcon.setDescription(n2);
        return retIcon;
    }


    public void debug(String msg) {
        if (debugEnabled) {
        }
    }

    /**
     * Stops the agent before saving, and needs the controller, so it relies on the panel having
     * been built.
     */
    private static void saveConfiguration() {
        MibGenPanel.stopAgent();
        bb.controller.saveConfig();
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the static
     * block and createImageIcon need not handle it.
     */
    static Class loadClass(String s) {
        try {
           return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /* Shutdown hook to persist current settings */
    static void shutdown() {
        // save current settings
        saveConfiguration();
    }

    /**
     * Static accessor SetStatusTask uses to reach the private status field of the given panel.
     */
    static JTextField getStatusField(bb swingset) {
        return swingset.statusField;
    }
}
