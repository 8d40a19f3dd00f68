/*
 * Collects a new project's name and base directory plus the settings for one agent: device type,
 * device name, IP address, total devices and SNMP port. The constructor fills the device combo
 * from DeviceLibrary, builds three titled panels, pre-selects the device passed in, then runs an
 * evaluation-window check that can end the process. OK leads to onOk, which runs validateInput to
 * copy the field values into private fields, sets ok and disposes the dialog. Callers read isOk
 * and the getters once the dialog closes; every getter but getSaveToPath returns a value captured
 * during validation.
 */
package com.fenbetix.ui;

import com.fenbetix.util.IntTextField;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.IpAddressField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A user interface for creating a new project together with the agents to be inserted into it.
 */
public class AddAgentDialog extends JDialog {

    public static final String NETWORK_PATH = "networks";
    private String networkName = "";
    /**
     * Stays false unless validation passes, so closing by Cancel or the window frame reports
     * not-OK.
     */
    private boolean ok = false;
    private int snmpPort = Agent.DEFAULT_PORT;
    private String snmpAgentName = "";
    private String ipAddress = "";
    private String deviceType = "";
    /**
     * Defaults to 1; validateInput also turns a zero entry into 1.
     */
    private int numDevices = 1;

    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JTextField networkNameField = new JTextField();
    DeviceComboBox deviceTypeCombo = null;
    JTextField deviceNameField = new JTextField();
    IpAddressField ipField = new IpAddressField();
    private IntTextField numDevicesSpinner = new IntTextField(1);
    private PortNumberModel snmpPortSpinner = new PortNumberModel(Agent.DEFAULT_PORT);
    private JTextField saveToField;
    private Device device;

    /**
     * Shown by validateInput when the IP field is empty and more than one device is requested.
     */
    public final static String NO_IP_ERROR = "Total agent number can't be greater than 1 when IP address is empty.";

    /**
     * If device is null, the first device is selected from combo box;
     * otherwise the device is selected by default, and its displayName is
     * set in Device Name text box.
     */
    public AddAgentDialog(JFrame parent, String title, boolean isModal, Device d) {
        // loadDevices must come before createContent, because createAgentPanel adds
        // deviceTypeCombo, which stays null until loadDevices creates it; syncDeviceSelection then
        // reads that combo's device list.
        super(parent, title, isModal);
        boolean b = OkCancelDialog.isUnlicensed();
        this.device = d;
        loadDevices();
        createContent();
        syncDeviceSelection();

        EvalTimer.go();
        // Evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // status is negative, zero or positive as elapsed is below, equal to or above the limit.
        int status = Long.compare(elapsed, 10368000000L);
        if (b) {
            // With b true the constructor returns normally only when elapsed lies from 0 up to the
            // limit inclusive; a negative elapsed or one past the limit shows the error and exits
            // with status 1.
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
                JOptionPane.showMessageDialog(null,
                        "License expired, please contact sales@vendor.example for more information.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                status = 1;
            } else {
                JOptionPane.showMessageDialog(null,
                        "License expired, please contact sales@vendor.example for more information.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                status = 1;
            }
        }
        // Ends the whole JVM, not just this dialog.
        System.exit(status);
    }

    public void createContent() {
        JPanel panel = new JPanel();
        panel.setLayout(new java.awt.BorderLayout(10, 20));
        panel.add(createProjectPanel(), java.awt.BorderLayout.NORTH);
        panel.add(createAgentPanel(), java.awt.BorderLayout.CENTER);
        panel.add(createButtonPanel(), java.awt.BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    // Set up the IP field and select the matching device in device combo box
    private void syncDeviceSelection() {
        // Empty IP text is allowed; the hint and tooltip tell the user it stands for all local
        // addresses.
        boolean b = OkCancelDialog.isLicensed();
        ipField.setToolTipText("Empty value means all local IP addresses");
        if (!b && ipAddress != null && ipAddress.length() != 0) {
            ipField.setText(ipAddress);
        } else {
            ipField.setHint(" Empty value means all local IP addresses");
            if (b) {
                ipField.setText(ipAddress);
            }
        }


        ipField.addFocusListener(new SelectAllOnFocusListener2(this));

        // With no device passed in, the combo keeps the first device and the name field keeps the
        // first device's display name, both set by loadDevices.
        if (!b & device == null) {
            return;
        }

        // Finds the first library device whose getDeviceName equals that of the passed device,
        // selects its index and copies its display name into the name field; if none matches, the
        // selection stays unchanged.
        Vector devices = deviceTypeCombo.getDevices();
        for (int i = 0; i < devices.size(); i++) {
            Device d = (Device) devices.get(i);
            if (!b) {
                if (device.getDeviceName().equals(d.getDeviceName())) {
                    deviceTypeCombo.setSelectedItem(i);
                    deviceNameField.setText(d.getDisplayName());
                    if (!b) {
                        break;
                    }
                }
            }
            if (b) {
                break;
            }
        }
    }

    /*
     * Load all devices into combo box.
     */
    private void loadDevices() {
        // devices.get(0) needs a non-empty library; an empty Vector throws
        // ArrayIndexOutOfBoundsException here and the dialog is never built.
        Vector devices = DeviceLibrary.getDevices();
        deviceTypeCombo = new DeviceComboBox(devices);
        deviceTypeCombo.addItemListener(new DeviceSelectionListener(this));
        deviceNameField.setText(((Device) devices.get(0)).getDisplayName());
    }

    private JPanel createProjectPanel() {
        JPanel panel = new JPanel();

        // Six columns and five rows: the odd rows and columns 1, 3 and 6 are spacer tracks filled
        // later, labels sit in column 2, and the fixed 18DLU column 5 holds the browse button. The
        // project name field spans columns 4 and 5.
        FormLayout pLayout =
                new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:300DLU:GROW(1.0):NONE,FILL:18DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints pcc = new CellConstraints();
        panel.setLayout(pLayout);
        panel.add(new JLabel("Project Name:"), pcc.xy(2, 2));
        panel.add(new JLabel("Base Directory:"), pcc.xy(2, 4));
        panel.add(networkNameField, pcc.xywh(4, 2, 2, 1));
        saveToField = new JTextField();
        // Disabled, so the path can only be changed through the browse button.
        saveToField.setEnabled(false);
        saveToField.setText(AppUtil.getSpecificDirectory(NETWORK_PATH));
        saveToField.setToolTipText(saveToField.getText());
        panel.add(saveToField, pcc.xy(4, 4));

        // Create "..." button
        JButton browseDirBtn = new JButton("...");
        // The width of 0 lets the 18DLU FILL column set the button's width, while the height
        // matches the text field so both line up in row 4.
        browseDirBtn.setPreferredSize(new Dimension(0, (int) saveToField.getPreferredSize().getHeight()));
        browseDirBtn.addActionListener(new FirstActionListener(this));
        panel.add(browseDirBtn, pcc.xy(5, 4));

        // Fill the empty grid cells
        AppUtil.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5});

        TitledBorder tb = BorderFactory.createTitledBorder("Project");
        tb.setTitleColor(Color.gray);
        panel.setBorder(tb);
        return panel;
    }

    final void browseDirectory() {
        // The chooser opens at the current path and accepts only directories; cancelling leaves
        // the path as it was.
        JFileChooser chooser = FileChooserFactory.createJFileChooser(saveToField.getText());
        chooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            File dir = chooser.getSelectedFile();
            saveToField.setText(dir.getAbsolutePath());
        }
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.add(okButton);
        panel.add(cancelButton);
        okButton.setPreferredSize(new Dimension(120, 22));
        // Cancel copies OK's 120 by 22 size so the two buttons match.
        cancelButton.setPreferredSize(okButton.getPreferredSize());

        // Add action listener
        okButton.addActionListener(new SecondActionListener(this));
        cancelButton.addActionListener(new ThirdActionListener(this));
        return panel;
    }

    private JPanel createAgentPanel() {
        JPanel panel = new JPanel();
        TitledBorder tb = BorderFactory.createTitledBorder("Agent to be inserted");
        tb.setTitleColor(Color.gray);
        panel.setBorder(tb);
        // Five columns and eleven rows; each control sits in column 4 on an even row from 2 to 10,
        // and the other tracks are spacers.
        FormLayout layout =
                new FormLayout(
                        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:DEFAULT:NONE",
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints scc = new CellConstraints();
        panel.setLayout(layout);
        // 02, 04 and 06 are octal literals equal to 2, 4 and 6, so these rows line up with the
        // plain 8 and 10 used below.
        panel.add(new JLabel("Device Type:"), scc.xy(2, 02));
        panel.add(deviceTypeCombo, scc.xy(4, 02));
        deviceTypeCombo.setPreferredSize(new Dimension(100, 32));

        panel.add(new JLabel("Device Name:"), scc.xy(2, 04));
        panel.add(deviceNameField, scc.xy(4, 04));

        panel.add(new JLabel("IP Address:"), scc.xy(2, 06));
        panel.add(ipField, scc.xy(4, 06));

        panel.add(new JLabel("Total Devices:"), scc.xy(2, 8));
        panel.add(numDevicesSpinner, scc.xy(4, 8));

        panel.add(new JLabel("SNMP Port:"), scc.xy(2, 10));
        panel.add(snmpPortSpinner, scc.xy(4, 10));

        // Fill the empty grid cells
        AppUtil.addFillComponents(panel, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        return panel;
    }

    final void onOk() {
        boolean b = OkCancelDialog.isUnlicensed();
        // When validation fails the method returns without disposing, so the dialog stays open for
        // the user to correct the input.
        if (b) {
            if (!validateInput()) {
                ok = false;
                return;
            }
            ok = true;
        }
        dispose();
    }

    private boolean validateInput() {
        boolean b = OkCancelDialog.isLicensed();
        // networkName is captured before any check, so getNetworkName returns the typed text even
        // when a later check fails.
        networkName = networkNameField.getText();
        if (!b) {
            if (networkName == null || networkName.trim().length() == 0) {
                JOptionPane.showMessageDialog(null, "Project name required.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            ipAddress = ipField.getText().trim();
            numDevices = numDevicesSpinner.getValue();

            // A zero count becomes 1 before the empty-IP check, so 0 entered with an empty IP
            // counts as 1 and does not trigger NO_IP_ERROR, while 3 with an empty IP does.
            if (numDevices == 0) {
                numDevices = 1;
            }

            // Prompt for invalid IP address
            if (!AppUtil.validIP(ipAddress)) {
                JOptionPane.showMessageDialog(null, "Please specify a valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Prompt for inappropriate total number of devices
            if ((ipAddress == null || ipAddress.trim().length() == 0) && numDevices > 1) {
                JOptionPane.showMessageDialog(null, NO_IP_ERROR, "Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // The port, device type and agent name are captured only after every check passes; on
            // failure they keep their earlier values.
            snmpPort = snmpPortSpinner.getValue();

            // Device type comes from the current combo selection, not from the device passed to
            // the constructor; the agent name comes from the Device Name field.
            Device device = deviceTypeCombo.getSelectedDevice();

            deviceType = device.getDeviceName();
            snmpAgentName = deviceNameField.getText();

            return true;
        }
        return false;
    }

    final void onCancel() {
        dispose();
    }

    public boolean isOk() {
        return ok;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getSaveToPath() {
        // Reads the text field live rather than a value saved at validation, so it reflects the
        // last browse even if OK was never pressed.
        return saveToField.getText();
    }

    public int getSnmpPort() {
        return snmpPort;
    }

    public String getSnmpAgentName() {
        return snmpAgentName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getNumDevices() {
        return numDevices;
    }
}
