/*
 * Builds a Swing panel that collects the settings for turning MIB files into an SNMP agent, saves
 * and loads them as project property files, and runs the generate, compile, run and stop steps.
 * Every button and menu command goes through actionPerformed, which first requires isLicensed; a
 * passing license check is cached in _isLicensed. Generation is handed to an AgentGenerator. On
 * Windows, compilation calls javac inside this JVM through a class loaded from tools.jar;
 * elsewhere it becomes a javac command line run by ProcessLauncher2. Running builds a java command
 * from buildClassPath and agentDir. Static fields such as agentDir, classPath, current and
 * appSettings are shared by all instances; compileAgent and loadProject refresh agentDir through
 * setSourceDirectory, and runAgent reads whatever value the last such call left.
 */
package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProcessLauncher extends Demo implements ActionListener, ChangeListener, KeyListener
{
    /**
     * Assigned in the static initializer from a resource string and appended to the dialog shown
     * when the license file is missing.
     */
    public static final String USE_APPLY_LICENSE;
    public static final String PKG_NAME = "packageName";
    public static final String DIRECTORY = "directory";
    public static final String COMPILER_DIRECTORY = "compilerOutputdirectory";
    public static final String OBJECTNAME_DOMAIN = "objectNameDomain";
    public static final String MIB_FILES = "mibFiles";
    public static final String JAR_FILES = "jarFiles";
    public static final String AGENT_TYPE = "agentType";
    public static final String PREFIX = "prefix";
    public static final String MERGE = "merge";
    public static final String PRESET = "preset";
    public static final String ADD_PDU = "addPdu";
    public static final String SNMP_DATA_TYPE = "snmpType";
    public static final String EXCLUDED_CLASSES = "excludedClasses";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String FENBETIX = "fenbeTix";
    public static final String VERSION = "4.1";
    /**
     * Applied only when onWindows is true, to labels, buttons, check boxes, the output area and
     * the titled borders.
     */
    public static final Font FONT = new Font("Courier New", Font.PLAIN, 12);
    /**
     * Five-pixel inset used both on the outer panel and as the inner half of each CompoundBorder
     * built in addDlg.
     */
    EmptyBorder panelBorder = new EmptyBorder(5, 5, 5, 5);

    MinSizeTextField packageNameField = new MinSizeTextField();
    MinSizeTextField directoryField = new MinSizeTextField();
    MinSizeTextField compilerOutputField = new MinSizeTextField();
    MinSizeTextField objectNameDomainField = new MinSizeTextField();
    MinSizeTextField mibFilesField = new MinSizeTextField();
    MinSizeTextField jarFilesField = new MinSizeTextField();


    /**
     * Class names read from the comma-separated excludedClasses project key and written back by
     * saveProject; other classes reach it through getExcludedClasses.
     */
    private HashSet excludedClasses = new HashSet();

    /**
     * The index of the selected button is the agent type that saveProject stores as a number and
     * loadProject uses as an array index, so reordering these three buttons changes the meaning of
     * existing project files.
     */
    JRadioButton[] agentTypeButtons = {new JRadioButton(getString("MibGenDlg.standard")), new JRadioButton(getString("MibGenDlg.master_sub")), new JRadioButton(getString("MibGenDlg.subagent_only"))};
    JCheckBox prefixCheck = new JCheckBox(getString("MibGenDlg.prefix"));
    JCheckBox mergeCheck = new JCheckBox(getString("MibGenDlg.merge"));
    JCheckBox presetCheck = new JCheckBox(getString("MibGenDlg.preset"));
    JCheckBox snmpDataTypeCheck = new JCheckBox(getString("MibGenDlg.snmpDataType"));
    JCheckBox addPduCheck = new JCheckBox(getString("MibGenDlg.addPdu"));

    TextArea output = new TextArea();
    /**
     * Both flags are computed once, when the class loads, and then choose between the plain and
     * FONT variants of each widget.
     */
    static boolean onWindows = CommonUtils.isWindows();
    static boolean notOnWindows = !CommonUtils.isWindows();


    JButton browseMibsButton = new JButton(getString("MibGenDlg.browse"));
    JButton browseJarsButton = new JButton(getString("MibGenDlg.browse"));


    /**
     * Project settings; loadProject loads into this same object without clearing it, so a key
     * missing from the new file keeps its earlier value until saveProject overwrites every key it
     * writes.
     */
    Properties configProperties = new Properties();
    /**
     * Set by both loadProject and saveProject, and stored by saveConfig under "lastProject".
     */
    static String lastProjectPath;
    /**
     * Filled by loadConfig from mibgen.prop in configDir and read through getConfig.
     */
    static Properties appSettings = new Properties();
    /**
     * Directory that holds the generated Agent.java; starts as "." and is replaced by
     * setSourceDirectory, which can also leave it null when the user cancels the prompt.
     */
    static String agentDir = ".";
    /**
     * The agent process that stopAgent destroys; stopAgent sets it back to null.
     */
    static Process current;
    /**
     * Class-path prefix in front of "snmpagent.jar", as found by addUiJarToClassPath; it stays
     * empty when no entry names that jar.
     */
    static String baseDir = "";
    /**
     * Starts as the JVM class path; the constructor appends a ui.jar entry, and buildClassPath
     * puts this value first on every compile and run class path.
     */
    static String classPath = System.getProperty("java.class.path");
    /**
     * Settings directory under the user's home; resolvePath also resolves relative project paths
     * against it rather than against the working directory.
     */
    static String configDir = System.getProperty("user.home") + File.separator + ".mibgen";
    static Frame frame;
    /**
     * Cached by getHomeDirectory; it stays null if resolution fails.
     */
    static String homeDirectory;

    /**
     * Only a true result is kept, so after a failed check every later action checks the license
     * file again.
     */
    public static boolean _isLicensed = false;

    // javac instance and its compile method, loaded from tools.jar on first use
    private Object compiler;
    /**
     * Both are null until the first Windows compile and are reused by every later compile from
     * this instance.
     */
    private Method compileMethod;

    /**
     * Creating configDir here means loadConfig, saveConfig and relative resolvePath results refer
     * to a directory that exists from class load on.
     */
    static
    {
        new File(configDir).mkdirs();
        USE_APPLY_LICENSE = "\n" + getString("MibGenDlg.useApplyLicenseMenu");
    }

    public ProcessLauncher(MainWindow window)
    {
        super(window, "com.fenbetix.protocol.snmp.b.a.w", "toolbar/JButton.gif");
        // Must run before addDlg and the mibs lookup below, because addUiJarToClassPath is what
        // sets baseDir.
        classPath = addUiJarToClassPath(classPath);
        getHomeDirectory();

        // addDlg also calls loadLastProject, so the last project's values are already in the
        // fields when the constructor returns.
        JPanel panel = getPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(addDlg(), BorderLayout.CENTER);
        frame = getFrame();
        // Turns baseDir into a sibling "mibs" directory: with a working directory of "/opt/app"
        // and baseDir "lib/", the absolute path "/opt/app/lib" is cut after its last separator to
        // "/opt/app/", giving "/opt/app/mibs".
        String absolutePath = new File(baseDir).getAbsolutePath();
        int separatorIndex = absolutePath.lastIndexOf(File.separator);
        int adjustedIndex = separatorIndex;

        // Strips one trailing separator first, so that the cut below removes the last real
        // directory name rather than nothing.
        if (separatorIndex == absolutePath.length() - 1)
        {
            absolutePath = absolutePath.substring(0, absolutePath.length() - 1);
            adjustedIndex = absolutePath.lastIndexOf(File.separator);
        }

        if (adjustedIndex > 0)
        {
            absolutePath = absolutePath.substring(0, adjustedIndex + 1);
        }

        final String mibDir = absolutePath + "mibs";
        AppLogger.debug("MIBs: " + mibDir);
        MibParser.addMibDirectory(mibDir);
    }

    /**
     * Looks for license.dat directly inside the directory returned by getHomeDirectory.
     */
    static boolean checkDefaultLicense()
    {
        String home = getHomeDirectory();
        final String licenseFilePath = home + File.separator + "license.dat";
        return verifyLicenseFile(licenseFilePath);
    }

    /**
     * Returns true without reading the file when AppLogger.IS_EVAL is set. Otherwise the file must
     * exist, pass LicenseVerifier.verify, and then pass verfiyProperties on the properties that
     * verify filled in. Each failure shows its own dialog.
     */
    static boolean verifyLicenseFile(String licenseFilePath)
    {
        if (AppLogger.IS_EVAL)
        {
            return true;
        }
        else
        {
            AppLogger.debug("License file:" + licenseFilePath);
            File file = new File(licenseFilePath);
            boolean success = file.exists();
            if (success == true)
            {
                try
                {
                    Properties props = new Properties();
                    success = LicenseVerifier.verify(licenseFilePath, props);
                    if (success == false)
                    {
                        // The final 0 is JOptionPane.ERROR_MESSAGE; the same type is used for the
                        // other two dialogs.
                        JOptionPane.showMessageDialog(frame, "License file ( " + file.getAbsolutePath() + " ) is corrupted.", "Error", 0);
                        return false;
                    }
                    else
                    {
                        success = LicenseVerifier.verfiyProperties(props);
                    }
                    if (success == true)
                    {
                        return true;
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(frame, "License file ( " + file.getAbsolutePath() + " ) is not correct.", "Error", 0);
                        return false;
                    }
                }
                catch (Exception e)
                {
                    // An exception from the verifier returns false without showing any dialog,
                    // unlike the other failure paths.
                    return false;
                }
            }
            else
            {
                JOptionPane.showMessageDialog(frame, "License file ( " + file.getAbsolutePath() + " ) does not exist." + USE_APPLY_LICENSE, "Error", 0);
                success = false;
            }
            return success;
        }
    }

    /**
     * Consulted at the start of actionPerformed, so no command runs until a license check passes.
     */
    private static boolean isLicensed()
    {
        boolean result = _isLicensed;
        if (result == true)
        {
            return true;
        }
        else
        {
            _isLicensed = checkDefaultLicense();
            result = _isLicensed;
        }
        return result;
    }

    /**
     * Resolves the application home as two directory levels above the code source of this class:
     * once via CommonUtils.getParentFile and once via File.getParentFile.
     */
    public static String getHomeDirectory()
    {
        if (homeDirectory != null)
        {
            return homeDirectory;
        }
        else
        {
            try
            {
                // URL paths escape characters such as spaces ("%20"), so the path is decoded
                // before it becomes a File.
                final String path = URLDecoder.decode(ProcessLauncher.class.getProtectionDomain().getCodeSource().getLocation().getFile());
                File file = new File(path);
                homeDirectory = CommonUtils.getParentFile(file).getParentFile().getCanonicalPath();
                AppLogger.info("app home:" + homeDirectory);
            }
            catch (Exception e)
            {
                // On failure homeDirectory stays null, so null is returned and the next call tries
                // again.
                AppLogger.error("Can't resolve home directory");
            }
            return homeDirectory;
        }
    }

    /**
     * Finds the class-path entry containing "snmpagent.jar", keeps what comes before it in
     * baseDir, and appends a ui.jar in that directory; for "/opt/app/lib/snmpagent.jar:/x.jar" the
     * result is "/opt/app/lib/snmpagent.jar:/x.jar:/opt/app/lib/ui.jar".
     */
    private static String addUiJarToClassPath(String classPath)
    {
        String path = "";
        final String[] split = StringSplitter.parse(classPath, File.pathSeparator.charAt(0));


        for (int i = 0; i < split.length; i++)
        {
            final String part = split[i];
            int jarIndex = part.indexOf("snmpagent.jar");
            // When several entries match, the last one sets baseDir and the ui.jar path.
            if (jarIndex >= 0)
            {
                baseDir = split[i].substring(0, jarIndex);
                path = baseDir + "ui.jar";
            }
        }
        // With no match, path is still empty, so the result is the input plus one trailing path
        // separator.
        path = classPath + File.pathSeparator + path;
        return path;
    }

    /**
     * Throws FileNotFoundException when mibgen.prop does not exist yet, for example before
     * saveConfig has ever run.
     */
    public static void loadConfig() throws IOException
    {
        final File file = new File(configDir, "mibgen.prop");
        FileInputStream is = new FileInputStream(file);
        appSettings.load(is);
        is.close();
    }

    public void saveConfig()
    {
        // The current size of the application window is stored so it can be read back through
        // getConfig("width") and getConfig("height").
        final Dimension dim = getUIApp().getSize();

        appSettings.put("width", "" + dim.width);
        appSettings.put("height", "" + dim.height);

        String projectPath = lastProjectPath;
        // lastProject is written only once a project has been loaded or saved in this JVM;
        // otherwise any value already in appSettings is kept.
        if (projectPath != null)
        {
            appSettings.put("lastProject", lastProjectPath);
        }

        try
        {
            final File file = new File(configDir, "mibgen.prop");
            FileOutputStream os = new FileOutputStream(file);
            appSettings.store(os, "config");
        }
        catch (IOException e)
        {
            AppLogger.error(e);
        }
    }

    public static String getConfig(String key)
    {
        return appSettings.getProperty(key);
    }

    /**
     * Returns a resource key rather than display text.
     */
    public String getName()
    {
        return "MibGenDlg.name";
    }

    /**
     * Each field sits in its own horizontal row with a five-pixel gap after it, so it lines up
     * with a matching label row in the one-column grid.
     */
    private static void addFieldRow(JPanel panel, JTextField field)
    {
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
        p2.add(field);
        p2.add(Box.createRigidArea(HGAP5));
        panel.add(p2);
    }

    /**
     * Builds an "options" panel above a "results" panel that holds the output area; the options
     * panel has a labels column beside a fields column, and below them the agent-type radio
     * buttons and the check boxes.
     */
    public JPanel addDlg()
    {
        JPanel panelEx = new JPanel();
        panelEx.setLayout(new BoxLayout(panelEx, BoxLayout.Y_AXIS));
        panelEx.setBorder(panelBorder);

        Border border = null;
        JPanel panel = new JPanel();
        // On Windows the titled border is given FONT as its title font; elsewhere the border's
        // default font is used.
        if (notOnWindows)
        {
            border = new TitledBorder(null, getString("MibGenDlg.options"),
                    TitledBorder.LEFT,
                    TitledBorder.TOP);
        }
        else
        {
            border = new TitledBorder(null, getString("MibGenDlg.options"),
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    FONT);
        }
        border = new CompoundBorder(border, panelBorder);

        panel.setBorder(border);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        border = null;
        JPanel resPanel = createHorizontalPanel(false);
        if (notOnWindows)
        {
            border = new TitledBorder(null, getString("MibGenDlg.results"),
                    TitledBorder.LEFT,
                    TitledBorder.TOP);
        }
        else
        {
            border = new TitledBorder(null, getString("MibGenDlg.results"),
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    FONT);
        }
        border = new CompoundBorder(border, panelBorder);
        resPanel.setBorder(border);

        panelEx.add(panel);
        panelEx.add(Box.createRigidArea(VGAP30));
        panelEx.add(resPanel);
        panelEx.setAlignmentX(0.0F);
        panel.setAlignmentX(0.0F);

        JPanel labelsPanel = new JPanel();
        labelsPanel.setAlignmentX(0.0F);
        labelsPanel.setLayout(new GridLayout(0, 1));

        // Labels and fields go into two separate one-column grids, so this label order must stay
        // the same as the field order added to White below, or labels will sit next to the wrong
        // fields.
        addLabelRow(labelsPanel, "MibGenDlg.packageName");
        addLabelRow(labelsPanel, "MibGenDlg.directory");
        addLabelRow(labelsPanel, "MibGenDlg.mibFiles");
        addLabelRow(labelsPanel, "MibGenDlg.jarFiles");
        addLabelRow(labelsPanel, "MibGenDlg.compilerdirectory");
        addLabelRow(labelsPanel, "MibGenDlg.objectNameDomain");

        JPanel White = new JPanel();
        White.setLayout(new GridLayout(0, 1));

        addFieldRow(White, packageNameField);
        addFieldRow(White, directoryField);

        JPanel panel2;
        panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        // The MIB and jar rows carry a Browse button, so they are built by hand instead of through
        // addFieldRow.
        panel2.add(mibFilesField);
        panel2.add(Box.createRigidArea(HGAP5));
        panel2.add(browseMibsButton);
        panel2.add(Box.createRigidArea(HGAP5));
        // Both Browse buttons report to actionPerformed, which tells them apart by event source.
        browseMibsButton.addActionListener(this);

        if (onWindows)
        {
            browseMibsButton.setFont(FONT);
        }
        panel2.setAlignmentX(0.0F);
        White.add(panel2);

        panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(jarFilesField);
        panel2.add(Box.createRigidArea(HGAP5));
        panel2.add(browseJarsButton);
        panel2.add(Box.createRigidArea(HGAP5));
        browseJarsButton.addActionListener(this);

        if (onWindows)
        {
            browseJarsButton.setFont(FONT);
        }
        panel2.setAlignmentX(0.0F);
        White.add(panel2);
        addFieldRow(White, compilerOutputField);
        addFieldRow(White, objectNameDomainField);
        // Same default that resetFields and loadProject fall back to, the FENBETIX constant.
        objectNameDomainField.setText("fenbeTix");

        packageNameField.setToolTipText(getString("MibGenDlg.packageNameTip"));
        directoryField.setToolTipText(getString("MibGenDlg.directoryTip"));
        mibFilesField.setToolTipText(getString("MibGenDlg.mibFilesTip"));
        jarFilesField.setToolTipText(getString("MibGenDlg.jarFilesTip"));
        compilerOutputField.setToolTipText(getString("MibGenDlg.compilerdirectoryTip"));
        objectNameDomainField.setToolTipText(getString("MibGenDlg.objectNameDomainTip"));

        panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(labelsPanel);
        panel2.add(Box.createRigidArea(HGAP5));
        panel2.add(White, BorderLayout.WEST);
        panel2.setAlignmentX(0.0F);
        panel.add(panel2);
        panel.add(Box.createRigidArea(VGAP10));

        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));

        // The standard agent type is the default; getAgentType also returns 0 when nothing is
        // selected.
        agentTypeButtons[0].setSelected(true);
        JPanel agtPanel = new JPanel();
        agtPanel.setLayout(new BoxLayout(agtPanel, BoxLayout.X_AXIS));
        JLabel typeLabel = new JLabel(getString("MibGenDlg.agent_type"));
        if (onWindows)
        {
            typeLabel.setFont(FONT);
        }
        typeLabel.setAlignmentX(0.0F);
        agtPanel.add(typeLabel);
        ButtonGroup group = new ButtonGroup();

        for (int i = 0; i < agentTypeButtons.length; i++)
        {
            group.add(agentTypeButtons[i]);
            agtPanel.add(agentTypeButtons[i]);
            if (onWindows)
            {
                agentTypeButtons[i].setFont(FONT);
            }

            // Tooltips are matched to buttons by position, following the array order in
            // agentTypeButtons.
            if (0 == i)
            {
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.standardTip"));
            }
            else if (1 == i)
            {
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.master_subTip"));
            }
            else if (2 == i)
            {
                agentTypeButtons[i].setToolTipText(getString("MibGenDlg.subagent_onlyTip"));
            }
        }
        agtPanel.setAlignmentX(0.0F);
        if (onWindows)
        {
            agtPanel.setFont(FONT);
        }
        panel1.add(agtPanel);
        panel1.add(Box.createRigidArea(VGAP10));

        prefixCheck.setAlignmentX(0.0F);
        prefixCheck.setSelected(true);
        if (onWindows)
        {
            prefixCheck.setFont(FONT);
        }
        panel1.add(prefixCheck);

        panel1.add(mergeCheck);
        mergeCheck.setSelected(false);
        if (onWindows)
        {
            mergeCheck.setFont(FONT);
        }
        panel1.add(presetCheck);

        presetCheck.setSelected(false);

        if (onWindows)
        {
            presetCheck.setFont(FONT);
        }
        presetCheck.setToolTipText(getString("MibGenDlg.presetTip"));
        panel1.add(addPduCheck);
        addPduCheck.setSelected(false);
        if (onWindows)
        {
            addPduCheck.setFont(FONT);
        }
        addPduCheck.setToolTipText(getString("MibGenDlg.addPduTip"));
        panel1.add(snmpDataTypeCheck);
        snmpDataTypeCheck.setSelected(false);

        if (onWindows)
        {
            snmpDataTypeCheck.setFont(FONT);
        }
        snmpDataTypeCheck.setToolTipText(getString("MibGenDlg.snmpDataTypeTip"));

        panel1.setAlignmentX(0.0F);
        panel.setAlignmentX(0.0F);
        panel.add(panel1);
        panel.add(Box.createRigidArea(VGAP10));


        resPanel.add(output);
        output.setEditable(false);
        if (onWindows)
        {
            output.setFont(FONT);
        }
        if (AppLogger.IS_EVAL == true)
            output.setText("You are using an Evaluation version of Agent Builder");
        // Runs after all defaults are set, so values from the last project replace them.
        loadLastProject();

        return panelEx;
    }

    /**
     * These defaults match the initial state set up in addDlg: prefix on, other boxes off,
     * standard agent type, domain "fenbeTix". The excluded-class set is not cleared here.
     */
    private void resetFields()
    {
        prefixCheck.setSelected(true);
        mergeCheck.setSelected(false);
        presetCheck.setSelected(false);
        snmpDataTypeCheck.setSelected(false);
        addPduCheck.setSelected(false);
        agentTypeButtons[0].setSelected(true);
        mibFilesField.setText("");
        jarFilesField.setText("");
        packageNameField.setText("");
        directoryField.setText("");
        compilerOutputField.setText("");
        objectNameDomainField.setText("fenbeTix");
    }

    private void addLabelRow(JPanel p1, String name)
    {
        JLabel label = new JLabel(getString(name));
        // Each label's tooltip comes from the resource key formed by adding "Tip" to the label's
        // key.
        label.setToolTipText(getString(name + "Tip"));
        if (onWindows)
        {
            label.setFont(FONT);
        }
        p1.add(label);
    }

    /**
     * Returns the chosen file, or null when the dialog is cancelled.
     */
    static File chooseFile()
    {
        return showFileChooser(null, 0);
    }

    static File showFileChooser(String title, int type)
    {
        File file = null;
        JFrame frame = MainWindow.getFrame();
        // A new chooser is created on each call, so it does not keep the previously browsed
        // directory.
        JFileChooser fileChooser = new JFileChooser();
        if (title != null)
        {
            fileChooser.setDialogTitle(title);
        }
        fileChooser.setDialogType(type);
        if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
        {
            file = fileChooser.getSelectedFile();
        }
        return file;
    }

    /**
     * Browse buttons are recognised by event source; every other command is matched by action
     * command against MainWindow constants or the last project path.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (!isLicensed())
        {
            return;
        }

        Object src = e.getSource();
        final String mapKey = e.getActionCommand();
        if (src == browseMibsButton)
        {
            File selectedFile = null;
            selectedFile = chooseFile();
            if (selectedFile != null && selectedFile.exists())
            {
                String currentText = mibFilesField.getText();
                String newText;

                // MIB paths are joined with ", ", for example "a.mib" followed by "b.mib" gives
                // "a.mib, b.mib".
                if (currentText.trim().length() == 0)
                    newText = selectedFile.getAbsolutePath();
                else
                    newText = currentText + ", " + selectedFile.getAbsolutePath();
                mibFilesField.setText(newText);
            }
        }
        else if (src == browseJarsButton)
        {
            File selectedFile = null;
            selectedFile = chooseFile();
            if (selectedFile != null && selectedFile.exists())
            {
                String currentText = jarFilesField.getText();
                String newText;
                if (currentText.trim().length() == 0)
                    newText = selectedFile.getAbsolutePath();
                else
                    newText = currentText + File.pathSeparator + selectedFile.getAbsolutePath();
                jarFilesField.setText(newText);
            }
            // The jar branch returns at once, while the MIB branch goes on to the action-command
            // checks below.
            return;
        }

        if (mapKey.equals(MainWindow.SAVE_PROJECT))
        {
            // A null return means the dialog was cancelled; the window is repainted either way.
            File file = showFileChooser("Save project", 1);
            if (file != null)
            {
                saveProject(file);
            }
            getUIApp().repaint();
            return;
        }

        if (mapKey.equals(MainWindow.NEW_PROJECT))
        {
            // Clears the fields only; the project file path and configProperties are kept.
            resetFields();
            return;
        }

        if (mapKey.equals(MainWindow.OPEN_PROJECT))
        {
            File file = chooseFile();
            if (file != null && file.exists())
            {
                loadProject(file);
            }
            getUIApp().repaint();
            return;
        }

        // Any running agent is stopped before generating, compiling or running, so at most one
        // agent process is tracked in current.
        if (mapKey.equals(MainWindow.GEN_CODE))
        {
            stopAgent();
            startGeneration();
            return;
        }

        if (mapKey.equals(MainWindow.COMPILE))
        {
            stopAgent();
            compileAgent();
            return;
        }

        if (mapKey.equals(MainWindow.RUN_AGENT))
        {
            stopAgent();
            runAgent();
            return;
        }

        if (mapKey.equals(MainWindow.STOP_AGENT))
        {
            stopAgent();
            return;
        }

        // The recent-project command carries the saved path as its action command; when no
        // lastProject key exists getConfig returns null and equals is simply false.
        if (mapKey.equals(getConfig("lastProject")))
        {
            loadLastProject();
            return;
        }

        if (mapKey.equals(MainWindow.WIN_AGENT))
        {
            ExtensionAgentDialog dlg = new ExtensionAgentDialog(frame);
            dlg.setVisible(true);
            return;
        }

        // The MIB browser is looked up and called by reflection on createMainFrame(Frame,
        // boolean); any failure, including a missing class, is printed and logged and is never
        // shown to the user.
        if (mapKey.equals(MainWindow.MIB_BROWSER))
        {
            JPanel panel = new JPanel();
            JButton closeButton = new JButton("Close");
            panel.add(closeButton);
            try
            {
                Class clazz = Class.forName("com.fenbetix.app.mibbrowser.MainFrame");
                Method method = null;
                Class[] classes = new Class[2];
                classes[0] = Frame.class;
                classes[1] = Boolean.TYPE;

                method = clazz.getMethod("createMainFrame", classes);
                method.invoke(null, new Object[]
                        {
                                MainWindow.getFrame(), Boolean.FALSE
                        });
            }
            catch (Exception exp)
            {
                System.err.println(exp);
                exp.printStackTrace();
                AppLogger.error(exp);
            }
        }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * Both arguments are this panel; the generator is created and started afresh for each request.
     */
    private void startGeneration()
    {
        AgentGenerator generator = new AgentGenerator(this, this);
        generator.start();
    }

    /**
     * Turns a user-entered directory into a usable path: null gives ".", an absolute Unix path or
     * a Windows drive path is returned as is, "~" is replaced by the user's home on non-Windows
     * systems, and anything else is resolved under configDir.
     */
    private String resolvePath(String path)
    {
        if (path == null)
        {
            return ".";
        }
        // Trimming comes first, so " /tmp/gen " is treated as absolute.
        path = path.trim();

        int length = path.length();
        if (path.startsWith(File.separator))
        {
            return path;
        }
        if (path.startsWith("~") && !CommonUtils.isWindows())
        {
            return StringUtil.replaceString(path, "~", System.getProperty("user.home"));
        }

        // a Windows drive letter such as "C:" marks an absolute path
        if (length > 1 && path.charAt(1) == ':')
        {
            return path;
        }

        // An empty entry becomes ".", so it resolves to configDir itself.
        if (length == 0)
        {
            path = ".";
        }

        // Example: with configDir "/home/u/.mibgen", "gen" becomes "/home/u/.mibgen/gen".
        return new File(configDir + File.separator + path).getAbsolutePath();
    }

    /**
     * Runs javac inside this JVM and shows either its error output or a success message in the
     * output area.
     */
    private void compileSources(String[] sourceArgs) throws Exception
    {
        output.setText("Start compiling ...");

        Cursor cur = frame.getCursor();
        // The wait cursor is put back in the finally block, so it is restored on every return
        // path, including the early returns.
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
            if (compiler == null)
            {
                // tools.jar is derived from where javac.exe is found: "C:\jdk\bin\javac.exe" gives
                // "C:\jdk\bin", then "C:\jdk\", then "C:\jdk\lib\tools.jar".
                String path = CommonUtils.getProgramPath("javac.exe");

                String javacDir = path.substring(0, path.lastIndexOf("\\"));

                javacDir = javacDir.substring(0, javacDir.lastIndexOf("\\") + 1);
                path = javacDir + "lib\\tools.jar";

                final File jarFile = new File(path);

                if (jarFile.exists() == false)
                {
                    String errorMsg = "tools.jar not found. If javac.exe is located at foo\\bin directory, tools.jar should be at foo\\lib directory.\n Compile can't continue...";
                    AppLogger.error(errorMsg);
                    output.setText(errorMsg);
                    return;
                }

                URL[] urls = new URL[]
                        {
                                jarFile.toURL()
                        };
                // A separate class loader is needed because tools.jar is not on this application's
                // class path.
                URLClassLoader classLoader = new URLClassLoader(urls);
                Class clazz = classLoader.loadClass("com.sun.tools.javac.Main");

                compiler = clazz.newInstance();
                // The method is looked up with a String[] parameter, matching how sourceArgs is
                // passed on each later call.
                compileMethod = clazz.getMethod("compile", new Class[]
                        {
                                sourceArgs.getClass()
                        });
            }

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // javac writes its diagnostics to System.err, so standard error is pointed at an
            // in-memory buffer before the call to capture the messages for display.
            System.setErr(new PrintStream(baos));
            Integer result = (Integer) compileMethod.invoke(compiler, new Object[]
                    {
                            sourceArgs
                    });
            // A non-zero return code means javac reported errors; the captured text is shown, with
            // a hint added when it mentions a class-file version mismatch.
            if (result.intValue() != 0)
            {
                String errStr = new String(baos.toByteArray());
                if (errStr.indexOf("class file has wrong version") >= 0)
                {
                    errStr += "\n\nIt appears that the version of javac.exe is different from that of java.exe!";
                }

                output.setText(errStr);
                return;
            }
            output.setText("Compile finished successfully!");
        }
        catch (Throwable e)
        {
            output.setText("Compile failed." + "\n" + "Error:" + "\n" + e.toString());
            return;
        }
        finally
        {
            frame.setCursor(cur);
        }
    }

    /**
     * Refreshes agentDir from the directory and package fields, makes sure the output directory
     * exists, then compiles agentDir's Agent.java with the project's class path.
     */
    private void compileAgent()
    {
        try
        {
            String sourceDir = directoryField.getText().trim();
            String packageName = packageNameField.getText().trim();

            setSourceDirectory(sourceDir, packageName);

            String compileOutDir = compilerOutputField.getText().trim();
            // An empty compiler-output field means classes are written next to the sources in the
            // directory field.
            if (compileOutDir.length() == 0)
            {
                compileOutDir = directoryField.getText().trim();
            }
            compileOutDir = resolvePath(compileOutDir);

            File file = new File(compileOutDir);
            boolean exists = file.exists();
            if (!exists)
            {
                file.mkdirs();
            }

            sourceDir = resolvePath(directoryField.getText().trim());

            String classPathStr = buildClassPath(null, false);

            boolean isWindows = CommonUtils.isWindows();

            if (isWindows)
            {
                // On Windows each argument is a separate array element for the in-process
                // compiler, so paths with spaces need no quoting.
                final String[] sourceArgs = new String[7];
                sourceArgs[0] = "-classpath";
                sourceArgs[1] = classPathStr;
                sourceArgs[2] = "-d";
                sourceArgs[3] = compileOutDir;
                sourceArgs[4] = "-sourcepath";
                sourceArgs[5] = sourceDir;
                sourceArgs[6] = agentDir + File.separator + "Agent.java";
                compileSources(sourceArgs);
                return;
            }


            // Elsewhere the command is one string, so its pieces are separated by single spaces
            // and left unquoted.
            String cmd = "javac -classpath " + classPathStr + " -d " + compileOutDir + " -sourcepath " + sourceDir + " " + agentDir + File.separator + "Agent.java";
            ProcessLauncher2 runner = new ProcessLauncher2(this, this, "Compile", cmd);
            runner.start();
        }
        catch (Exception e)
        {
            AppLogger.error(e);
        }
    }

    /**
     * Removes every trailing backslash, for example "C:\a\\" becomes "C:\a"; inside a quoted
     * Windows argument, a backslash right before the closing quote would escape that quote.
     */
    private static String trimTrailingBackslashes(String path)
    {
        while (path.endsWith("\\"))
        {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Builds the class path in a fixed order: the launcher's classPath, then outputDir if given,
     * then the jar field; on Windows, isRun wraps the result in double quotes for the command
     * line.
     */
    private String buildClassPath(String outputDir, boolean isRun)
    {
        String classPathStr = null;

        String jarClassPath = jarFilesField.getText().trim();

        if (CommonUtils.isWindows())
        {
            String allClassPath = ProcessLauncher.classPath;
            if (outputDir != null)
            {
                allClassPath = ProcessLauncher.classPath + File.pathSeparator + outputDir;
            }

            if (jarClassPath.length() > 0)
            {
                allClassPath = allClassPath + File.pathSeparator + jarClassPath;
            }

            allClassPath = trimTrailingBackslashes(allClassPath);

            // Only the run command is a single string that needs quoting; the Windows compile
            // passes the class path as its own argument.
            if (isRun)
            {
                classPathStr = "\"" + allClassPath + "\"";
            }
            else
            {
                classPathStr = allClassPath;
            }
        }
        else
        {
            classPathStr = ProcessLauncher.classPath;
            if (outputDir != null)
            {
                classPathStr += File.pathSeparator + outputDir;
            }
            if (jarClassPath.length() > 0)
            {
                classPathStr += File.pathSeparator + jarClassPath;
            }
        }

        return classPathStr;
    }

    /**
     * Launches Agent, or package.Agent when a package is set, from the compiled output directory
     * with javaw on Windows and java elsewhere.
     */
    private void runAgent()
    {
        try
        {
            stopAgent();

            output.setText("");

            // Pauses 500 ms after stopAgent before starting the new process, leaving time for any
            // destroyed agent to exit.
            Thread.sleep(500);
            String outDir = compilerOutputField.getText().trim();
            if (outDir.length() == 0)
            {
                outDir = directoryField.getText().trim();
            }
            outDir = resolvePath(outDir);
            String classPathStr = buildClassPath(outDir, true);

            String agentClass = packageNameField.getText().trim();
            if (agentClass.length() == 0)
            {
                agentClass = "Agent";
            }
            else
            {
                agentClass += ".Agent";
            }
            String command = null;
            String javaExec = "java";
            if (CommonUtils.isWindows())
            {
                javaExec = "javaw";
            }

            // Passes agentDir/config to the agent as the com.fenbetix.configDir system property.
            String propVal = "-Dcom.fenbetix.configDir=" + agentDir + File.separator + "config";

            if (CommonUtils.isWindows())
            {
                String configPath = agentDir + File.separator + "config";
                configPath = trimTrailingBackslashes(configPath);
                // On Windows the path is trimmed of trailing backslashes and quoted, for the same
                // quoting reason as in buildClassPath.
                propVal = "-Dcom.fenbetix.configDir=" + "\"" + configPath + "\"";
            }

            command = javaExec + " -classpath " + classPathStr + " " + propVal + " " + agentClass;

            ProcessLauncher2 runner = new ProcessLauncher2(this, this, "Snmp Agent", command);
            runner.start();
        }
        catch (Exception e)
        {
            AppLogger.error(e);
        }
    }

    /**
     * Destroys the process held in current, if there is one, and clears the field; it is static,
     * so it acts on the single shared process for all instances.
     */
    static void stopAgent()
    {
        Process process = current;

        if (process == null)
        {
            return;
        }

        process.destroy();
        current = null;
    }

    /**
     * Reopens the project whose path is stored under "lastProject"; a missing, blank or
     * nonexistent path leaves the fields as they are.
     */
    void loadLastProject()
    {
        String projectPath = getConfig("lastProject");

        if (projectPath == null)
        {
            return;
        }
        String trimmedPath = projectPath.trim();

        if (trimmedPath.length() == 0)
        {
            return;
        }

        File file = new File(projectPath);
        if (file != null && file.exists())
        {
            loadProject(file);
        }
        getUIApp().repaint();
    }

    /**
     * Returns the position of the selected radio button, which is the agent-type number written to
     * project files.
     */
    private int getAgentType()
    {
        for (int i = 0; i < agentTypeButtons.length; i++)
        {
            if (agentTypeButtons[i].isSelected())
            {
                return i;
            }
        }
        return 0;
    }

    Frame getFrame()
    {
        return MainWindow.getFrame();
    }

    /**
     * Loads a project property file into the fields and then refreshes agentDir; on any exception
     * the fields set before the failure keep their new values and the error is logged.
     */
    void loadProject(File file)
    {
        String errMsg = "Corrupt project file";
        // The path is recorded before reading, so even a project that fails to load becomes the
        // last project saved by saveConfig.
        lastProjectPath = file.getAbsolutePath();
        try
        {
            FileInputStream is = new FileInputStream(file);
            configProperties.load(is);

            String versionStr = configProperties.getProperty("version");

            String packageName = configProperties.getProperty("packageName");
            // A key missing from the file gives null here, which a Swing text field shows as
            // empty.
            packageNameField.setText(packageName);

            String directory = configProperties.getProperty("directory");
            directoryField.setText(directory);

            String compilerOutput = configProperties.getProperty("compilerOutputdirectory");
            compilerOutputField.setText(compilerOutput);


            String domain = configProperties.getProperty("objectNameDomain");

            // An empty or missing domain falls back to "fenbeTix", matching the field's default.
            if (domain == null || domain.trim().length() == 0)
            {
                domain = FENBETIX;
            }

            objectNameDomainField.setText(domain);


            String mibFiles = configProperties.getProperty("mibFiles");
            mibFilesField.setText(mibFiles);

            String jarFiles = configProperties.getProperty("jarFiles");
            jarFilesField.setText(jarFiles);

            String prefix = configProperties.getProperty("prefix");

            // prefix and merge are on only when their value is exactly "yes"; a missing key turns
            // them off.
            boolean r1 = YES.equals(prefix);
            prefixCheck.setSelected(r1);

            String mergeToMibII = configProperties.getProperty("merge");
            r1 = YES.equals(mergeToMibII);
            mergeCheck.setSelected(r1);

            String preset = configProperties.getProperty("preset");

            if (preset == null)
            {
                presetCheck.setSelected(false);
            }
            else
            {
                r1 = preset.equals(YES);
                presetCheck.setSelected(r1);
            }

            String snmpType = configProperties.getProperty("snmpType");
            if (snmpType == null)
            {
                snmpDataTypeCheck.setSelected(false);
            }
            else
            {
                r1 = snmpType.equals(YES);
                snmpDataTypeCheck.setSelected(r1);
            }

            String addPduVal = configProperties.getProperty(ADD_PDU);

            // addPdu has three outcomes: an explicit value decides it, a file with no version key
            // turns it on, and a versioned file without the key turns it off.
            if (addPduVal != null)
            {
                r1 = addPduVal.equals(YES);
                addPduCheck.setSelected(r1);
            }
            else if (versionStr == null)
            {
                // project files without a version predate the option and default to on
                addPduCheck.setSelected(true);
            }
            else
            {
                addPduCheck.setSelected(false);
            }

            String agentType = configProperties.getProperty("agentType");
            if (agentType != null)
            {
                // A value that is not a number, or is outside 0 to 2, throws and is logged as
                // "Corrupt project file".
                int index = Integer.parseInt(agentType);
                agentTypeButtons[index].setSelected(true);
            }

            String classList = configProperties.getProperty("excludedClasses");
            if (classList != null)
            {
                // Names are added to the existing set, which is not cleared first, so names from
                // earlier loads stay included.
                String[] classNames = StringSplitter.parse(classList, ',', true);
                excludedClasses.addAll(Arrays.asList(classNames));
            }

            is.close();
            setSourceDirectory(directory, packageName);
        }
        catch (Exception e)
        {
            if (e instanceof IOException)
            {
                // Any IOException, including a file that cannot be opened, is logged with this
                // message instead of the default one.
                errMsg = "Project file not exist";
            }
            AppLogger.error(e, errMsg);
        }
    }

    /**
     * Asks the code generator where Agent.java lives for the given directory and package; when
     * that gives null it prompts for a directory, copies the answer into the directory field, and
     * tries again until it gets a result or the user cancels.
     */
    private void setSourceDirectory(String directory, String packageName)
    {
        agentDir = com.fenbetix.protocol.snmp.codegen.AgentGenerator.getSourceDirectory(resolvePath(directory), packageName);

        if (agentDir != null)
        {
            // A found directory is made absolute, so the compile and run commands do not depend on
            // the working directory.
            agentDir = new File(agentDir).getAbsolutePath();
        }

        if (agentDir != null)
        {
            return;
        }
        else
        {
            String directory1 = JOptionPane.showInputDialog(frame, getString("MibGenDlg.directoryWithSpace"));
            if (directory1 == null)
            {
                // Cancelling the prompt returns with agentDir still null.
                return;
            }
            else
            {
                directoryField.setText(directory1);
            }
            setSourceDirectory(directory1, packageName);
        }
    }

    void saveProject(File file)
    {
        // Like loadProject, this records the path even if the write below fails.
        lastProjectPath = file.getAbsolutePath();

        try
        {
            FileOutputStream os = new FileOutputStream(file);
            configProperties.put("packageName", packageNameField.getText());
            configProperties.put("directory", directoryField.getText());
            configProperties.put("compilerOutputdirectory", compilerOutputField.getText());
            configProperties.put("objectNameDomain", objectNameDomainField.getText());
            configProperties.put("mibFiles", mibFilesField.getText());
            configProperties.put("jarFiles", jarFilesField.getText());
            // Check boxes are stored as "yes" or "no", and the agent type as the button index,
            // which loadProject reads back with Integer.parseInt.
            configProperties.put(AGENT_TYPE, "" + getAgentType());
            configProperties.put(PREFIX, prefixCheck.isSelected() ? YES : NO);
            configProperties.put(MERGE, mergeCheck.isSelected() ? YES : NO);
            configProperties.put(PRESET, presetCheck.isSelected() ? YES : NO);
            configProperties.put(SNMP_DATA_TYPE, snmpDataTypeCheck.isSelected() ? YES : NO);
            configProperties.put(ADD_PDU, addPduCheck.isSelected() ? YES : NO);
            // Writing the version key marks the file as new enough that a missing addPdu key means
            // off when it is loaded.
            configProperties.put("version", VERSION);
            String classList = "";
            Iterator it = excludedClasses.iterator();
            boolean first = true;
            // Joins names with ", ", for example {A, B} becomes "A, B", in whatever order the
            // HashSet iterates; an empty set writes an empty string.
            while (it.hasNext())
            {
                if (!first)
                {
                    classList += ", " + it.next();
                }
                else
                    classList = it.next().toString();
                first = false;
            }
            configProperties.put("excludedClasses", classList);

            configProperties.store(os, "MibGen project file");
            os.close();
        }
        catch (IOException e)
        {
            AppLogger.error(e);
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e2)
    {
    }

    public void stateChanged(ChangeEvent e)
    {
    }


    /**
     * Static accessors that let code outside this class call the private resolvePath, getAgentType
     * and setSourceDirectory, or read excludedClasses, on a given instance.
     */
    static String resolvePathFor(ProcessLauncher instance, String path)
    {
        return instance.resolvePath(path);
    }

    static HashSet getExcludedClasses(ProcessLauncher instance)
    {
        // Returns the live set itself, so changes made by the caller appear in the next
        // saveProject.
        return instance.excludedClasses;
    }

    static int getAgentTypeOf(ProcessLauncher instance)
    {
        return instance.getAgentType();
    }

    static void setSourceDirectoryOf(final ProcessLauncher instance, final String directory, final String packageName)
    {
        instance.setSourceDirectory(directory, packageName);
    }

}
