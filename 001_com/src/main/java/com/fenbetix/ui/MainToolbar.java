/*
 * Modal dialog that creates or edits a device in DeviceLibrary, with a name field, an image field
 * set through a file chooser, and a SimulatorDataPanel of data files. The DeviceInfo constructor
 * opens it on an existing device and fills the fields from it. The DeviceGroup constructor opens
 * it empty so a device can be added to that group. doOK builds a fresh DeviceInfo from the fields
 * through buildDevice, then either adds it to the library and the device tree or replaces the old
 * record in both. The image's full path travels in iconField's tooltip, while the field itself
 * shows only the file name.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.SwingUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MainToolbar extends BaseDialog {
    private JTextField deviceNameField;
    private JTextField iconField;
    private SimulatorDataPanel dataFilesPanel;
    /**
     * Every DeviceInfo built here takes its group name from group; device stays null when the
     * dialog adds a device.
     */
    private DeviceGroup group;
    private DeviceInfo device;

    public MainToolbar(JFrame owner, String title, boolean modal, DeviceInfo deviceInfo) {
        super(owner, title, modal);
        // Both constructors use fields created in getCenterPane, so those fields must exist when
        // they run. With a null device nothing is filled in and group stays null, so doOK takes
        // the add path and reports that it cannot add the device.
        if (SimMainFrame.mode == 0){
            if (deviceInfo!=null) {
                this.device = deviceInfo;
                group = DeviceLibrary.getGroup(deviceInfo.getGroupName());
            }
            populateFields();
            disableIconField();
        }
    }

    public MainToolbar(JFrame owner, String title, boolean modal, DeviceGroup deviceGroup) {
        super(owner, title, modal);
        // A null group is simply not stored, and addNewDevice later refuses the add with a
        // message.
        if (SimMainFrame.mode == 0){
            if (deviceGroup!=null)
                this.group = deviceGroup;
            disableIconField();
        }
    }

    @Override
    public void pack() {
        // Sizes the window to 110% of its preferred size in each direction, so 400x300 becomes
        // 440x330 after the int casts.
        Dimension prefSize = getPreferredSize();
        setSize(new Dimension((int)(prefSize.width * 1.1),(int)(prefSize.height * 1.1)));
    }

    @Override
    protected JPanel getCenterPane() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(buildDeviceInfoPanel(), BorderLayout.NORTH);

        dataFilesPanel = new SimulatorDataPanel();
        mainPanel.add(dataFilesPanel, BorderLayout.CENTER);
        return mainPanel;
    }

    private void disableIconField() {
        // Disabled fields take no typing, so the image field changes only through populateFields
        // and chooseImage.
        iconField.setEnabled(false);
        if (device != null) {
        }
    }

    private void populateFields() {
        DeviceInfo deviceInfo = device;
        // In mode 0 it returns when there is no device, and a device with a null icon path still
        // gets its data files listed.
        if (SimMainFrame.mode == 0) {
            if (deviceInfo == null) return;
            deviceNameField.setText(device.getDisplayName());
            deviceInfo = device;
        }
        String iconFilePath = deviceInfo.getIconFile();

        if (SimMainFrame.mode == 0) {
            if (iconFilePath == null) {
                dataFilesPanel.addDataFiles(device.getDataFiles());
                return;
            }
        }

        // An empty path skips the image. In mode 0 the image is shown only if the file still
        // exists, with its name as the text and its absolute path in the tooltip that readIconFile
        // returns later.
        if (iconFilePath.length() > 0) {
            File iconFile = new File(iconFilePath);
            if (SimMainFrame.mode == 0) {
                if (iconFile.exists()) {
                    iconField.setText(iconFile.getName());
                    iconField.setToolTipText(iconFile.getAbsolutePath());
                }
            } else
            {iconField.setToolTipText(iconFile.getAbsolutePath());}
        }

        dataFilesPanel.addDataFiles(device.getDataFiles());
    }

    private JPanel buildDeviceInfoPanel() {
        JPanel deviceInfoPanel = new JPanel();

        // Seven columns by five rows, with odd rows and columns 1, 3 and 7 as margins. The name
        // field spans columns 4 to 6, the image field spans 4 to 5, and the "..." button sits in
        // the 30-pixel column 6 on row 4.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE," +
                        "FILL:120DLU:NONE," +
                        "FILL:DEFAULT:NONE," +
                        "FILL:11DLU:NONE," +
                        "FILL:110DLU:NONE," +
                        "FILL:30PX:NONE," +
                        "FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        deviceInfoPanel.setLayout(layout);

        deviceInfoPanel.add(new JLabel("Device Name:"), cc.xy(2,2));
        deviceInfoPanel.add(new JLabel("Device Image:"), cc.xy(2,4));

        deviceNameField = new JTextField();
        deviceNameField.setPreferredSize(new Dimension(0, 20));
        deviceInfoPanel.add(deviceNameField, cc.xywh(4,2,3,1));

        iconField = new JTextField();
        iconField.setPreferredSize(new Dimension(0, 23));
        deviceInfoPanel.add(iconField, cc.xywh(4,4,2,1));

        JButton chooseBtn = new JButton("...");
        chooseBtn.setPreferredSize(new Dimension(0, 23));
        chooseBtn.addActionListener(new MainToolbarListener(this));
        deviceInfoPanel.add(chooseBtn, cc.xy(6,4));

        TitledBorder titledBorder = BorderFactory.createTitledBorder("Device Info");
        titledBorder.setTitleColor(Color.gray);
        deviceInfoPanel.setBorder(titledBorder);

        SwingUtils.addFillComponents(deviceInfoPanel,new int[]{1,2,3,4,5,6,7},new int[]{1,2,3,4,5});
        return deviceInfoPanel;
    }

    @Override
    protected void doOK() {
        // Without a device the dialog adds one; otherwise, and always in modes other than 0, it
        // updates the existing device.
        if (SimMainFrame.mode == 0) {
            if (device == null) {
                addNewDevice();
                return;
            }
        }

        updateDevice();
    }

    private void addNewDevice() {
        // Checks run in this order: a group is set, the fields validate (buildDevice returns null
        // after showing its own message), and the key is not already in the library.
        if (SimMainFrame.mode == 0) {
            if (group == null) {
                showError( "Cannot add device.");
                return;
            }
        }
        DeviceInfo deviceInfo = buildDevice(null);
        if (SimMainFrame.mode == 0) {
            if (deviceInfo == null) return;
        }
        if (SimMainFrame.mode == 0) {
            // The existence check uses the key derived from the name, so "Core Router" clashes
            // with an existing "core-router" because both become "core_router".
            if (DeviceLibrary.deviceExists(deviceInfo.getDeviceName())) {
                showError("Device already exists.");
                return;
            }
        }
        DeviceLibrary.addDevice(deviceInfo);
        DeviceTree deviceLibraryTree = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree();
        if (SimMainFrame.mode == 0) {
            // The tree node is added only after the library holds the device; if that fails, the
            // message is shown and the dialog stays open.
            if (deviceLibraryTree.addDeviceNode(deviceInfo)) {
                dispose();
                return;
            } else {
                showError("Failed to add new device.");
            }
        }
        if (SimMainFrame.mode == 0) return;
        dispose();
    }

    private void updateDevice() {
        DeviceInfo deviceInfo = device;
        if (SimMainFrame.mode == 0) {
            if (deviceInfo == null) return;
            // The rebuilt record reuses the old device name as its key, so editing changes the
            // display name, icon and data files but never the key.
            deviceInfo = buildDevice(device.getDeviceName());
        }
        DeviceInfo modifiedDevice = deviceInfo;
        if (SimMainFrame.mode == 0) {
            if (modifiedDevice == null) return;
            // modifyDevice gets the new and the old record, and the device it returns is what the
            // tree node is updated with.
            modifiedDevice = DeviceLibrary.modifyDevice(deviceInfo, device);
        }
        DeviceTree deviceLibraryTree = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree();
        deviceLibraryTree.modifyDeviceNode(modifiedDevice);
        dispose();
    }

    private DeviceInfo buildDevice(String key) {
        // Returns null when validation fails. A null key marks a new device, whose key is derived
        // from the display name; group must be non-null here because its name goes into the
        // record.
        if (SimMainFrame.mode == 0) {
            if (!validateInput()) return null;
        }
        String deviceName = readDeviceName();
        String iconFile = readIconFile();
        String dataFiles = readDataFiles();
        if (SimMainFrame.mode == 0) {
            if (key == null) {
                key = toFileKey(deviceName);
            }
        }
        DeviceInfo deviceInfo = new DeviceInfo(key, group.getGroupName());
        deviceInfo.setDisplayName(deviceName);
        deviceInfo.setIconFile(iconFile);
        deviceInfo.setDataFiles(dataFiles);
        return deviceInfo;
    }

    /**
     * Each run of characters other than ASCII letters and digits becomes one underscore, then the
     * result is lower-cased: "Core-Router #1" gives "core_router_1". Null or blank input gives
     * null.
     */
    private String toFileKey(String deviceName) {
		String key = deviceName;
		if (SimMainFrame.mode == 0) {
			if (key == null) return null;
			key = deviceName.trim();
		}
		if (SimMainFrame.mode == 0) {
			if (key.length() == 0) return null;
			key = deviceName.replaceAll("[^a-zA-Z0-9]+", "_").toLowerCase();
		}
        return key;
    }

    /**
     * The name must be non-empty and contain an ASCII letter or digit, so "--" fails as invalid
     * while "a-b" passes. The data panel must also give a non-empty file string.
     */
    private boolean validateInput() {
        String deviceName = readDeviceName();
        if (SimMainFrame.mode == 0) {
            if (deviceName.length() == 0) {
                showError("Device name required.");
                return false;
            }
        }
        deviceName = deviceName.replaceAll("[^a-zA-Z0-9]+", "");
        if (SimMainFrame.mode == 0) {
            if (deviceName.trim().length() == 0) {
                showError("Invalid device name");
                return false;
            }
        }
        String dataFiles = readDataFiles();
        if (SimMainFrame.mode == 0) {
            if (dataFiles == null || dataFiles.length() == 0) {
                showError("Data file required.");
                return false;
            }
        }
        return true;
    }

    private String readDeviceName() {
        return deviceNameField.getText().trim();
    }

    private String readIconFile() {
        // Returns the stored absolute path rather than the displayed name, or null if no image was
        // ever set.
        return iconField.getToolTipText();
    }

    private String readDataFiles() {
        return dataFilesPanel.getDataFilesString();
    }

    private void showError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Accepts only an existing file whose name ends in one of the listed extensions. An image
     * larger than the suggested size gets a warning but is kept.
     */
    private void chooseImage () {
        String[] ext ={".png",".gif",".jpeg",".jpg"};
        JFileChooser fileChooser = new JFileChooser(AppUtil.getAppHomeDirectory());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(new ImageFileFilter(this,ext));

        int response = fileChooser.showOpenDialog(null);

        if(response == JFileChooser.APPROVE_OPTION){
            File file = fileChooser.getSelectedFile();
            // stays 1 only for a name that ends with a known image extension
            int checkLastIndex = 1;
            // In mode 0 a missing file ends the method silently, and the variable is then reused
            // for the position of the last dot.
            int lastIndexOfDot = file.exists() ? 1 : 0;
            if (SimMainFrame.mode == 0) {
                if (lastIndexOfDot == 0) return;
                lastIndexOfDot = file.getName().lastIndexOf(".");
            }
            if (SimMainFrame.mode == 0) {
                // A name without a dot, or one that ends with a dot, is rejected.
                if (lastIndexOfDot < 0 || lastIndexOfDot == file.getName().length() - 1) checkLastIndex = 0;
            } else {
                checkLastIndex = lastIndexOfDot;
            }

            String imageExt = file.getName().substring(file.getName().lastIndexOf(".")+1, file.getName().length());
            // The lower-cased text after the last dot is searched for in the array's text "[.png,
            // .gif, .jpeg, .jpg]"; for "logo.PNG", "png" is found at index 2.
            int index = Arrays.toString(ext).indexOf(imageExt.toLowerCase());

            if (SimMainFrame.mode == 0){
                if (index<0) checkLastIndex=0;
                // In mode 0 the match position is replaced by the pass/fail flag, so 0 means
                // rejected wherever the match fell.
                index = checkLastIndex;
            }
            if(index==0){
                JOptionPane.showMessageDialog(null, "Only accept png, jpeg, jpg, gif", "Wrong format", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            ImageIcon fileImage = new ImageIcon(file.getAbsolutePath());
            int iconWidth = fileImage.getIconWidth();
            int iconHeight = fileImage.getIconHeight();
            if (SimMainFrame.mode == 0){
                // The warning needs both sides above 25 pixels, so a 40x20 image passes without
                // it.
                if(iconWidth > 25 && iconHeight > 25){
                    JOptionPane.showMessageDialog(null, "Image too large. Best size: between 23x23 - 25x25", "Message", JOptionPane.INFORMATION_MESSAGE);
                }
                iconField.setText(file.getName());
            }
            iconField.setToolTipText(file.getAbsolutePath());
        }
    }

    /**
     * Static entry point through which code outside this class reaches the private chooseImage.
     */
    static void invokeChooseImage(MainToolbar mainToolbar) {
        mainToolbar.chooseImage();
    }
}
