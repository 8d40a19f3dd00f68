/*
 * Edits one simulated SNMP agent (name, IP address, port, data files, trap file and trap receiver)
 * and can also show an agent count. The constructors build three stacked panels, attach the IP
 * focus listener and copy the agent's values into the fields. OK validates the input, writes the
 * fields back into the same agent object and disposes the dialog, while Cancel only disposes it.
 * Most steps branch on the global SimMainFrame.mode, and mode 0 takes the full edit path. After
 * the dialog closes, callers can read isOk(), the edited agent and its SNMP config.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AgentEditDialog extends JDialog
{
    /**
     * Set true only after OK passes validation in mode 0; cancel() clears it, so isOk() reports
     * whether the fields were saved.
     */
    private boolean okPressed = false;

    /**
     * The agent being edited; saveToAgent writes into this same object.
     */
    private com.fenbetix.util.Agent agentSimulator;
    /**
     * Loaded from the agent in loadFromAgent and written back, with the chosen trap sink, in
     * saveToAgent; it stays null when none was found.
     */
    private com.fenbetix.util.SnmpConfig snmpConfig = null;

    private JTextField ipField = new JTextField();
    private JTextField deviceTypeField = new JTextField();
    private JTextField agentNameField = new JTextField();
    /**
     * Port editor preset to the agent default; saveToAgent stores its getValue() result as the
     * agent port.
     */
    private PortNumberModel portField = new PortNumberModel(com.fenbetix.util.Agent.DEFAULT_PORT);
    /**
     * Total agents count, starting at 1; it is read through getAgentNum, which falls back to 1 on
     * text that does not parse.
     */
    private com.fenbetix.util.IntTextField agentNumField = new com.fenbetix.util.IntTextField(1);
    private SimulatorDataPanel fileSelectionPanel;

    /**
     * Whether the total agents field is shown.
     */
    private boolean showAgentNum = true;


    /**
     * Convenience constructor with no agent and the agent count shown.
     */
    public AgentEditDialog(JFrame parentFrame, String title, boolean modal)
    {
        this(parentFrame, title, modal, null, true);
    }


    public AgentEditDialog(JDialog parentDialog, String title, boolean modal)
    {
        this(parentDialog, title, modal, null, true);
    }


    /**
     * Builds the layout before loading because loadFromAgent fills the fields and the file panel
     * that initLayout creates.
     */
    public AgentEditDialog(
            JFrame parentFrame, String title, boolean modal, com.fenbetix.util.Agent agent, boolean showAgentNum)
    {
        super(parentFrame, title, modal);

        this.agentSimulator = agent;
        this.showAgentNum = showAgentNum;

        // Init layout
        initLayout();
        initListeners();

        // Load data
        loadFromAgent();
    }

    /**
     * Sizes the dialog to 110 percent of its preferred size in each direction instead of packing
     * it tightly. For example, a 500 x 300 preference gives 550 x 330, and the int cast drops any
     * fraction.
     */
    public void pack()
    {
        Dimension dim = getPreferredSize();
        setSize(new Dimension((int) (dim.width * 1.1), (int) (dim.height * 1.1)));
    }

    /**
     * Same as the frame-parent constructor but with a dialog owner; here the listeners are
     * attached after the fields are loaded.
     */
    public AgentEditDialog(
            JDialog parentDialog, String title, boolean modal, com.fenbetix.util.Agent agent, boolean showAgentNum)
    {
        super(parentDialog, title, modal);

        this.agentSimulator = agent;
        this.showAgentNum = showAgentNum;

        // Init layout
        initLayout();

        // Load data
        loadFromAgent();

        initListeners();
    }


    private void initLayout()
    {
        // Add device info panel at top, description panel in the center and buttons at the bottom
        Container container = getContentPane();
        // The 10-pixel horizontal and vertical gaps separate the three stacked panels.
        container.setLayout(new BorderLayout(10, 10));
        container.add(createDeviceInfoPanel(), BorderLayout.NORTH);
        container.add(createDescriptionPanel(), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);
    }


    private void initListeners()
    {
        // The device type is read only; the IP field gets a focus listener
        deviceTypeField.setEnabled(false);

        // The focus listener is given the dialog itself; getIpField exposes the IP field to
        // classes in the same package.
        ipField.addFocusListener(new IpFocusListener(this));
    }


    private JPanel createDeviceInfoPanel()
    {
        int currentMode = SimMainFrame.mode;
        JPanel panel = new JPanel();

        // Five columns: labels go in column 2 and fields in column 4, while columns 1, 3 and 5 are
        // empty margins. There are nine rows by default, with components on even rows and spacers
        // on odd rows; two more rows are added for the agent count.
        String cols = "FILL:DEFAULT:NONE,FILL:180DLU:NONE,FILL:DEFAULT:NONE,FILL:160DLU:NONE,FILL:DEFAULT:NONE";
        String rows = "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE";
        if (showAgentNum)
        {
            rows += ",CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE";
        }

        FormLayout layout = new FormLayout(cols, rows);
        CellConstraints cc = new CellConstraints();
        // i is the column base (labels at i+1 = 2, fields at i+3 = 4) and j is the current row. j
        // advances by 2, so each field row is followed by a spacer: device type 2, name 4, IP 6,
        // port 8, total agents 10.
        int i = 1, j = 2;
        int[] rowArray, colArray = new int[]
                { 1, 2, 3, 4, 5 };

        panel.setLayout(layout);

        panel.add(new JLabel("Device Type:"), cc.xy(i + 1, j));
        panel.add(deviceTypeField, cc.xy(i + 3, j));
        j += 2;
        panel.add(new JLabel("Agent Name:"), cc.xy(i + 1, j));
        panel.add(agentNameField, cc.xy(i + 3, j));
        j += 2;
        panel.add(new JLabel("IP Address:"), cc.xy(i + 1, j));
        panel.add(ipField, cc.xy(i + 3, j));
        j += 2;
        panel.add(new JLabel("SNMP Port:"), cc.xy(i + 1, j));
        panel.add(portField, cc.xy(i + 3, j));
        j += 2;
        // The agent count row is added only in mode 0 and only when showAgentNum is set.
        if (currentMode == 0 && showAgentNum)
        {
            panel.add(new JLabel("Total Agents:"), cc.xy(i + 1, j));
            panel.add(agentNumField, cc.xy(i + 3, j));
            j += 2;
        }

        // Fill the empty cells of the grid
        if (currentMode == 0 && showAgentNum)
        {
            rowArray = new int[]
                    { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
        }
        else
        {
            rowArray = new int[]
                    { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        }

        // Passes AppUtil every column index 1 to 5 and every row index of the grid: 11 rows when
        // the count row is present, 9 otherwise.
        com.fenbetix.util.AppUtil.addFillComponents(panel, colArray, rowArray);

        panel.setBorder(BorderFactory.createTitledBorder("Device Info"));

        return panel;
    }


    private JPanel createDescriptionPanel()
    {
        JPanel panel = new JPanel();

        // A single column that grows with the dialog width; the file panel takes row 1 and the
        // description, if any, takes row 2.
        FormLayout layout = new FormLayout("FILL:DEFAULT:GROW(1.0)",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        // Kept in a field because loadFromAgent, saveToAgent and validateInput all read and write
        // the data and trap files through it.
        fileSelectionPanel = new SimulatorDataPanel();
        panel.add(fileSelectionPanel, cc.xy(1, 1));

        // A null agent, as passed by the convenience constructors, has no description.
        String description = agentSimulator != null ? agentSimulator.getDescription() : null;
        // The description pane is built only in mode 0 and only for a non-empty description, which
        // is shown as read-only HTML.
        if (SimMainFrame.mode == 0)
        {
            if (!com.fenbetix.util.StringUtil.isEmpty(description))
            {
                JEditorPane descPane = new JEditorPane();
                descPane.setContentType("text/html");
                descPane.setText(description);
                descPane.setEditable(false);
                descPane.setMargin(new Insets(2, 10, 10, 10));
                descPane.setPreferredSize(new Dimension(400, 200));
                // Moves the caret back to the start after setText so the scroll pane opens at the
                // top of the text.
                descPane.setCaretPosition(0);

                TitledBorder descPanelBorder = BorderFactory.createTitledBorder("Description");

                JScrollPane descScrollPane = new JScrollPane(descPane);
                descScrollPane.setBorder(descPanelBorder);
                panel.add(descScrollPane, cc.xy(1, 2));
            }

            // Called here with empty index lists.
            com.fenbetix.util.AppUtil.addFillComponents(panel, new int[]
                    {}, new int[]
                    {});
        }

        return panel;
    }


    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();

        JButton okButton = new JButton("OK");
        panel.add(okButton);
        // OK and Cancel each get a listener object that receives the dialog; invokeSave and
        // invokeCancel let same-package classes run the private save and cancel steps.
        okButton.addActionListener(new OkButtonListener(this));

        JButton cancelButton = new JButton("Cancel");
        panel.add(cancelButton);
        cancelButton.addActionListener(new TreeActionListener(this));

        okButton.setPreferredSize(new Dimension(76, 22));
        // Cancel copies OK's 76 x 22 preferred size so both buttons match.
        cancelButton.setPreferredSize(okButton.getPreferredSize());

        return panel;
    }


    /**
     * In mode 0 with a non-null agent, fills the device type, name, IP, port, data files and trap
     * file. It returns early when no SNMP config was found; otherwise it stores that config back
     * on the agent and shows its trap sink.
     */
    private void loadFromAgent()
    {
        if (SimMainFrame.mode == 0)
        {
            // Load agentSimulator configuration
            if (agentSimulator != null)
            {
                snmpConfig = agentSimulator.getSnmpConfig();

                // Device display string
                com.fenbetix.util.Device deviceInfo =
                        com.fenbetix.util.DeviceLibrary.getDeviceByName(agentSimulator.getDeviceName());
                String deviceName = null;
                if (SimMainFrame.mode == 0)
                {
                    if (deviceInfo == null)
                    {
                        deviceTypeField.setText("Unknow Device");
                    }
                    else
                    {
                        deviceName = deviceInfo.getDisplayName();
                        deviceTypeField.setText(deviceName);
                    }
                }

                if (SimMainFrame.mode != 0)
                {
                    deviceTypeField.setText("Unknow Device");
                }

                // Agent simulator name
                agentNameField.setText(agentSimulator.getName());

                // IP address and SNMP port
                ipField.setText(agentSimulator.getIPAddress());
                portField.setText(String.valueOf(agentSimulator.getPort()));

                // Data file names
                com.fenbetix.util.FileList dataFileNames = agentSimulator.getDataFileNames();
                if (SimMainFrame.mode == 0)
                {
                    // Only a non-empty list is added, so the file panel keeps its initial content
                    // when the agent has no data files.
                    if (dataFileNames != null && dataFileNames.size() > 0)
                    {
                        fileSelectionPanel.addDataFiles(dataFileNames);
                    }
                }

                // Trap file name
                String trapFileName = agentSimulator.getTrapFileName();
                fileSelectionPanel.setTrapFile(trapFileName);
            }

            // A null config here covers both a null agent and an agent without a config; nothing
            // more is loaded in either case.
            if (snmpConfig == null)
            {
                return;
            }

            agentSimulator.setSnmpConfig(snmpConfig);
        }

        // Trap receiver
        if (snmpConfig != null)
        {
            fileSelectionPanel.setTrapSink(snmpConfig.getTrapSink());
        }
    }


    public boolean isOk()
    {
        return okPressed;
    }


    /**
     * Runs on OK. In mode 0 a failed validation returns with the dialog still open and okPressed
     * unchanged, so the user can correct the input.
     */
    private void saveToAgent()
    {
        if (SimMainFrame.mode == 0)
        {
            if (!validateInput())
            {
                return;
            }
            okPressed = true;
        }

        // Agent simulator
        agentSimulator.setName(agentNameField.getText().trim());

        // In mode 0 a fresh list of the panel's absolute file paths replaces the agent's list, so
        // an empty selection clears it.
        com.fenbetix.util.FileList dataFiles = new com.fenbetix.util.FileList();
        File[] selectedDataFiles = fileSelectionPanel.getDataFiles();
        if (SimMainFrame.mode == 0)
        {
            if (selectedDataFiles != null && selectedDataFiles.length > 0)
            {
                for (File file : selectedDataFiles)
                {
                    dataFiles.add(file.getAbsolutePath());
                }
            }

            agentSimulator.setDataFileNames(dataFiles);
        }

        String trapFile = fileSelectionPanel.getTrapFile();
        com.fenbetix.util.SnmpDescribedEntry trapSink = fileSelectionPanel.getTrapSink();

        if (SimMainFrame.mode == 0)
        {
            // A blank trap file leaves the agent's existing trap file name unchanged.
            if (trapFile != null && trapFile.length() > 0)
            {
                agentSimulator.setTrapFileName(trapFile);
            }

            // IP address and port
            agentSimulator.setIPAddress(ipField.getText());
            agentSimulator.setPort(portField.getValue());

            agentSimulator.setSnmpConfig(snmpConfig);

            // TrapSink configuration
            if (snmpConfig != null)
            {
                // The trap sink is stored only when a config was loaded; if there is none, the
                // sink chosen in the panel is discarded.
                snmpConfig.setTrapSink(trapSink);
            }
        }

        // Disposing ends a modal show and returns control to the code that opened the dialog,
        // which can then read isOk().
        dispose();
    }


    /**
     * Leaves the agent untouched; clearing okPressed makes isOk() false.
     */
    private void cancel()
    {
        okPressed = false;
        dispose();
    }


    /**
     * Checks run in order and stop at the first failure, each showing its own message box. The
     * order is: a valid IP, an IP usable by an agent (last octet not 0 or 255), the agent count
     * against an empty IP, a non-empty data file list, and then each file's existence. Returns
     * true only in mode 0 with every check passed.
     */
    private boolean validateInput()
    {
        int currentMode = SimMainFrame.mode;
        String ip = ipField.getText();
        // Validate
        boolean valid = com.fenbetix.util.AppUtil.validIP(ip);

        if (currentMode == 0)
        {
            if (!valid)
            {
                JOptionPane.showMessageDialog(this, "Please specify a valid IP address.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // In mode 0 the same flag is reused for the stricter agent check, and a failure here
            // produces the last-octet message below.
            valid = com.fenbetix.util.AppUtil.validAgentIP(ip);
        }

        if (!valid)
        {
            JOptionPane.showMessageDialog(this, "The last OCTET of IP address cannot be 0 or 255.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // In any mode other than 0, validation always fails at this point.
        if (currentMode != 0)
        {
            return false;
        }

        // An empty IP is allowed only for a single agent: a count of 1 passes, while a count of 3
        // is rejected.
        if (ip == null || ip.length() == 0)
        {
            if (getAgentNum() > 1)
            {
                JOptionPane.showMessageDialog(this,
                        "Total agent number can't be greater than 1 when " + "IP address is empty.", "Message",
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }

        // Make sure data files exist
        String description = fileSelectionPanel.getDataFilesString();

        if (description == null || description.length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Data file required.", "Message",
                    JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        File[] files = fileSelectionPanel.getDataFiles();
        for (File file : files)
        {
            if (file == null || !file.exists())
            {
                JOptionPane.showMessageDialog(this, file.getAbsolutePath() + " doesn't exist.", "Message",
                        JOptionPane.INFORMATION_MESSAGE);

                return false;
            }
        }

        return true;
    }


    public com.fenbetix.util.Agent getAgentSimulator()
    {
        return agentSimulator;
    }


    public com.fenbetix.util.SnmpConfig getSnmpConfig()
    {
        return snmpConfig;
    }


    /**
     * Text that does not parse raises NumberFormatException and yields 1; for example, "abc" gives
     * 1.
     */
    public int getAgentNum()
    {
        try
        {
            return agentNumField.getValue();
        }
        catch (NumberFormatException e)
        {
            return 1;
        }
    }


    /**
     * These static accessors let same-package helper classes reach a given dialog's IP field and
     * its private save and cancel steps.
     */
    static JTextField getIpField(AgentEditDialog agentPropDlg)
    {
        return agentPropDlg.ipField;
    }


    static void invokeSave(AgentEditDialog agentEditDialog)
    {
        agentEditDialog.saveToAgent();

    }


    static void invokeCancel(AgentEditDialog agentEditDialog)
    {
        agentEditDialog.cancel();
    }
}
