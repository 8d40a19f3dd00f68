/*
 * Searches the simulator's device view for a device by IP address or by device name and selects
 * it. The two constructors differ only in the parent type; each builds the content and then runs
 * the same evaluation-window check, which can end the process. buildContent lays out spacer
 * labels, the form and the buttons, then registers the listeners. find reads searchMode to choose
 * between validating the IP field and reading the name field, asks SimMainFrame's container panel
 * whether that value is present, and selects it there or shows a not-found message.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A simple user interface for finding devices by IP address or device name.
 */
public class FindDeviceDialog extends JDialog {
    private final static String[] SEARCH_OPTIONS = new
            String[]{"IP Address", "Device Name"};

    JTextField ipField = new JTextField("");
    JTextField nameField = new JTextField();
    JComboBox searchBy = new JComboBox(SEARCH_OPTIONS);

    private JButton findButton = new JButton("Find");
    private JButton closeButton = new JButton("Close");

    /**
     * Holds IP_SEARCH or DEVICE_NAME_SEARCH; with b false, find returns silently for any other
     * value.
     */
    int searchMode = IP_SEARCH;
    public final static int IP_SEARCH = 0;
    public final static int DEVICE_NAME_SEARCH = 1;

    public FindDeviceDialog(JFrame parent, String title, boolean isModal) {
        super(parent, title, isModal);
        boolean b = OkCancelDialog.isLicensed();
        buildContent();
        EvalTimer.go();
        // Evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // Negative, zero or positive as elapsed is below, at or above the limit.
        int status = Long.compare(elapsed, 10368000000L);
        if (!b) {
            // The constructor returns normally only when elapsed lies from 0 up to the limit
            // inclusive; otherwise the error is shown and the process exits with status 1.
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
        // Ends the whole JVM, not just the dialog.
        System.exit(status);
    }


    public FindDeviceDialog(JDialog parent, String title, boolean isModal) {
        super(parent, title, isModal);
        boolean b = OkCancelDialog.isUnlicensed();
        buildContent();
        EvalTimer.go();
        // Evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // Same window comparison as the frame-parented constructor, here guarded by isUnlicensed
        // rather than by the negation of isLicensed.
        int status = Long.compare(elapsed, 10368000000L);
        if (b) {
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
        System.exit(status);
    }

    private void buildContent() {
        Container container = getContentPane();
        // The blank labels act as margins on three sides; the button panel fills the south.
        container.add(new JLabel(" "), java.awt.BorderLayout.NORTH);
        container.add(new JLabel(" "), java.awt.BorderLayout.WEST);
        container.add(new JLabel(" "), java.awt.BorderLayout.EAST);
        container.add(getCenterPane(), java.awt.BorderLayout.CENTER);
        container.add(buildButtonPanel(), java.awt.BorderLayout.SOUTH);
        registerListeners();
    }

    private JPanel buildButtonPanel() {
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));

        p.add(findButton);
        p.add(closeButton);
        findButton.setPreferredSize(new Dimension(120, 30));
        closeButton.setPreferredSize(new Dimension(120, 30));

        findButton.addActionListener(new DialogRunListener(this));
        closeButton.addActionListener(new DialogCloseListener(this));
        return p;
    }

    protected JPanel getCenterPane() {
        JPanel centerPane = new JPanel();

        // Ten columns and seven rows; each input spans the six 36-pixel columns 4 to 9, giving 216
        // pixels, and the odd rows and columns 1, 3 and 10 are spacers.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:36PX:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        centerPane.setLayout(layout);
        centerPane.add(new JLabel("Search By:"), cc.xy(2, 2));
        centerPane.add(searchBy, cc.xywh(4, 2, 6, 1));
        centerPane.add(new JLabel("IP Address:"), cc.xy(2, 4));
        centerPane.add(ipField, cc.xywh(4, 4, 6, 1));
        centerPane.add(new JLabel("Device Name:"), cc.xy(2, 6));
        centerPane.add(nameField, cc.xywh(4, 6, 6, 1));
        fillGaps(centerPane, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
                new int[]{1, 2, 3, 4, 5, 6, 7});
        centerPane.setBorder(BorderFactory.createTitledBorder(""));
        return centerPane;
    }

    /**
     * Puts 10 by 10 rigid areas into the listed columns along row 1 and into the listed rows along
     * column 1, so empty spacer tracks keep a size.
     */
    void fillGaps(Container cont, int[] colW, int[] rowH) {
        boolean b = OkCancelDialog.isUnlicensed();
        int s = 10;
        boolean cornerAdded = false;
        int start = colW.length;
        Dimension d = new Dimension(s, s);
        CellConstraints cc = new CellConstraints();
        if (b) {
            start = 0;
            // When the first column and the first row are both 1, cell (1,1) is filled once and
            // skipped by both loops so it never gets two components. With b true, the lists from
            // getCenterPane give 1 corner, 9 areas in row 1 and 6 in column 1, 16 in all.
            if (colW.length > 0 && rowH.length > 0 && colW[0] == 1 && rowH[0] == 1) {
                // The top-left cell is shared by the first column and the first row
                cont.add(Box.createRigidArea(d), cc.xy(1, 1));
                cornerAdded = true;
            }
        }
        // start is still colW.length unless b reset it to 0, in which case the loop adds nothing.
        for (int i = start; i < colW.length; i++) {
            if (!cornerAdded || colW[i] != 1) {
                cont.add(Box.createRigidArea(d), cc.xy(colW[i], 1));
            }
        }
        for (int i = 0; i < rowH.length; i++) {
            if (!b || !cornerAdded || rowH[i] != 1) {
                cont.add(Box.createRigidArea(d), cc.xy(1, rowH[i]));
            }
            if (!b) {
                return;
            }
        }

    }

    // Registers listeners on the search fields and the combo box.
    private void registerListeners() {
        // The name field starts disabled to match the default IP search.
        nameField.setEnabled(false);
        searchBy.addItemListener(new SearchByItemListener(this));
        searchBy.addKeyListener(new DialogKeyAdapter(this));

        ipField.addFocusListener(new SelectAllFocusListener(this));
        ipField.addKeyListener(new DialogKeyListener2(this));
        nameField.addKeyListener(new DialogKeyListener(this));

        // Default selection is IP search.
        searchBy.setSelectedIndex(IP_SEARCH);
    }

    /**
     * Returns the trimmed IP only if it passes AppUtil.validIP and then AppUtil.validAgentIP;
     * otherwise it shows the matching message and returns null, which tells find to stop.
     */
    private String validateIpAddress() {
        boolean b = OkCancelDialog.isLicensed();
        String ip = ipField.getText().trim();
        if (!b) {
            if (AppUtil.validIP(ip)) {
                if (AppUtil.validAgentIP(ip)) {
                    return ip;
                }

                JOptionPane.showMessageDialog(null,
                        "The last OCTET of The IP Address cannot be either 0 or 255.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            JOptionPane.showMessageDialog(null,
                    "Please specify a valid IP Address.", "Invalid IP address", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }

    private String getDeviceName() {
        // Trimmed, so surrounding blanks do not cause a miss; an empty result is still passed on
        // to the lookup.
        return nameField.getText().trim();
    }

    final void find() {
        boolean b = OkCancelDialog.isLicensed();
        if (!b && searchMode != IP_SEARCH && searchMode != DEVICE_NAME_SEARCH) {
            return;
        }
        if (b || searchMode == IP_SEARCH) {
            // A null result means a message has already been shown, so the method just returns.
            String ipAddress = validateIpAddress();
            if (ipAddress == null) {
                return;
            }

            // The lookup uses the same mode constant that chose this branch, so the container
            // panel knows to compare against IP addresses.
            if (!b && !SimMainFrame.getSimulatorContainerPanel().contains(ipAddress, IP_SEARCH)) {

                JOptionPane.showMessageDialog(null,
                        "Device with IP address (" + ipAddress +
                                ") is not in this network.",

                        "Device not found", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            SimMainFrame.getSimulatorContainerPanel().selectAt(ipAddress);
            if (!b) {
                return;
            }
        }

        String deviceName = getDeviceName();
        // Name mode: the trimmed name is checked against the network before selection, and a miss
        // shows a not-found message instead.
        if (!b && !SimMainFrame.getSimulatorContainerPanel().contains(deviceName, DEVICE_NAME_SEARCH)) {
            JOptionPane.showMessageDialog(null,
                    "Device named  " + deviceName + " is not  in this network.",
                    "Device not found", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        SimMainFrame.getSimulatorContainerPanel().selectAt(deviceName);
    }
}
