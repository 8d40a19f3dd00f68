/*
 * Builds the form for adding a device to a group or editing an existing one, with a name, an icon
 * image and a list of data files. The Device constructor opens in edit mode and fills the fields;
 * the DeviceGroup constructor opens empty in add mode. OK runs doOK, which either adds or
 * modifies. Both paths validate the input, build a Device, update DeviceLibrary and the side
 * panel's library tree, then dispose the dialog. Most steps branch on the shared static licence
 * flag held by OkCancelDialog.
 */
package com.fenbetix.ui;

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

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileChooserFactory;

/**
 * A dialog for Add or Modify device action.
 *
 */
public class DeviceDialog extends com.fenbetix.ui.OkCancelDialog {

	/**
	 * The superclass constructor calls getCenterPane before this class's constructor body runs, so
	 * these fields are assigned at that point. They must keep no initialisers, or Java would reset
	 * them to null after super returns.
	 */
	private JTextField nameField;
	private JTextField iconField;
	private SimulatorDataPanel dataFilesPanel;

	/**
	 * Target group for a new device. In edit mode it is looked up from the device's group name.
	 */
	private DeviceGroup group;
	/**
	 * Non-null only in edit mode; doOK uses it to choose between adding and modifying.
	 */
	private Device device;

	public DeviceDialog(JFrame owner, String title, boolean modal, Device device) {
		super(owner, title, modal);
		boolean licensed = isLicensed();
		boolean flag = licensed;
		if (!flag) {
			if (device != null) {
				this.device = device;
				// The device carries only its group's name, so the group object comes from the
				// library.
				group = DeviceLibrary.getGroup(device.getGroupName());
			}
			populateFields();
			disableIconField();
			EvalTimer.go();
		}

		// exits unless the current time lies within the licensed period
		long expiredtime = System.currentTimeMillis() - 1794038423373L;
		// Sign of the elapsed value against the second constant: -1 below it, 0 equal, 1 above.
		int status = expiredtime < 10368000000L ? -1 : expiredtime == 10368000000L ? 0 : 1;
		if (!flag) {
			if (status <= 0) {
				// Inside that bound, the sign of the elapsed value itself decides: zero or more
				// returns normally with the dialog set up.
				status = expiredtime < 0L ? -1 : expiredtime == 0L ? 0 : 1;
				if (status >= 0) {
					return;
				}
			}
			// Reached when the flag is unset and the elapsed value is negative or past the bound.
			// The process then exits with status 1.
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	/**
	 * Add mode: populateFields is not called, so the name, icon and data-file fields start empty.
	 */
	public DeviceDialog(JFrame owner, String title, boolean modal, DeviceGroup group) {
		super(owner, title, modal);
		boolean unlicensed = isUnlicensed();
		boolean flag = unlicensed;
		if (flag) {
			if (group != null) {
				this.group = group;
			}
			disableIconField();
			EvalTimer.go();
		}

		// exits unless the current time lies within the licensed period
		long expiredtime = System.currentTimeMillis() - 1794038423373L;
		int status = expiredtime < 10368000000L ? -1 : expiredtime == 10368000000L ? 0 : 1;
		if (flag) {
			if (status <= 0) {
				status = expiredtime < 0L ? -1 : expiredtime == 0L ? 0 : 1;
				if (status >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	@Override
	public void pack() {
		// Grows the preferred size by 10 percent in each direction, truncated to int. For example,
		// 300x200 becomes 330x220.
		Dimension dimension = getPreferredSize();
		int width = (int)(dimension.width*1.1);
		int height = (int)(dimension.height*1.1);
		setSize(new Dimension(width, height));
	}

	@Override
	protected JPanel getCenterPane() {
		// The form panel sits at the top and the data-file panel fills the rest. dataFilesPanel
		// must exist before populateFields or getDataFileList run.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JPanel formPanel = createFormPanel();
		panel.add(formPanel, BorderLayout.NORTH);
		dataFilesPanel = new SimulatorDataPanel();
		panel.add(dataFilesPanel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The field cannot be typed into, so the icon path is set only through chooseImage.
	 */
	private void disableIconField() {
		iconField.setEnabled(false);
		if (device != null) {
		}
	}

	/**
	 * With the flag unset, fills the name from the device's display name. It shows the icon's file
	 * name with its full path as the tooltip, but only if that file exists, and then loads the
	 * device's data files.
	 */
	private void populateFields() {
		boolean licensed = isLicensed();
		Device d = device;
		if (!licensed) {
			if (d == null) {
				return;
			}
			nameField.setText(device.getDisplayName());
			d = device;
		}
		String fileName = d.getIconFile();
		if (!licensed && fileName == null) {
			dataFilesPanel.addDataFiles(device.getDataFiles());
			return;
		}
		// An empty icon path leaves the icon field blank but still falls through to load the data
		// files.
		if (fileName.length() > 0) {
			File file = new File(fileName);
			if (!licensed) {
				if (file.exists()) {
					iconField.setText(file.getName());
					iconField.setToolTipText(file.getAbsolutePath());
				}
			} else {
				iconField.setToolTipText(file.getAbsolutePath());
			}
		}
		dataFilesPanel.addDataFiles(device.getDataFiles());
	}

	private JPanel createFormPanel() {
		JPanel panel = new JPanel();
		// Seven columns and five rows. Labels sit in column 2 of rows 2 and 4, the name field
		// spans columns 4 to 6, the icon field spans 4 to 5 and the button takes column 6.
		FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:120DLU:NONE,FILL:DEFAULT:NONE,FILL:11DLU:NONE,FILL:110DLU:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);

		panel.add(new JLabel("Device Name:"), cc.xy(2, 2));
		panel.add(new JLabel("Device Image:"), cc.xy(2, 4));
		nameField = new JTextField();
		nameField.setPreferredSize(new Dimension(0, 20));
		panel.add(nameField, cc.xywh(4, 2, 3, 1));
		iconField = new JTextField();
		iconField.setPreferredSize(new Dimension(0, 23));
		panel.add(iconField, cc.xywh(4, 4, 2, 1));
		JButton iconButton = new JButton("...");
		iconButton.setPreferredSize(new Dimension(0, 23));
		MenuActionListener listener = new MenuActionListener(this);
		iconButton.addActionListener(listener);

		panel.add(iconButton, cc.xy(6, 4));
		TitledBorder bdr = BorderFactory.createTitledBorder("Device Info");
		Color color = Color.gray;
		bdr.setTitleColor(color);
		panel.setBorder(bdr);
		AppUtil.addFillComponents(panel, new int[]{1,2,3,4,5,6,7},new int[]{1,2,3,4,5});
		return panel;
	}

	@Override
	protected void doOK() {
		boolean licensed = isLicensed();
		if (!licensed) {
			if (device == null) {
				addDevice();
				if (!licensed) {
					return;
				}
			}
		}
		modifyDevice();
	}

	/**
	 * Order: a group must be present, the input must validate and build, and the internal name
	 * must not already exist. The device is then added to the library before the tree. The dialog
	 * closes only when the tree node is added, so the user can retry after an error.
	 */
	private void addDevice() {
		boolean licensed = isLicensed();
		if (!licensed && group == null) {
			showMessage("Cannot add device.");
			return;
		}
		Device device = buildDevice(null);
		if (!licensed && device == null) {
			return;
		}
		if (!licensed && DeviceLibrary.deviceExists(device.getDeviceName())) {
			showMessage("Device already exists.");
			return;
		}
		DeviceLibrary.addDevice(device);

		DeviceLibraryTree tree = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree();
		if (!licensed) {
			if (tree.addDeviceNode(device)) {
				dispose();
			} else {
				showMessage("Failed to add new device.");
			}
			return;
		}
		dispose();
	}

	/**
	 * Rebuilds the device under its original internal name, so renaming the display name does not
	 * change its identity. DeviceLibrary.modifyDevice receives both the new and the old device.
	 */
	private void modifyDevice() {
		boolean unlicensed = isUnlicensed();
		Device device = this.device;
		if (unlicensed) {
			if (device == null) {
				return;
			}
			device = buildDevice(this.device.getDeviceName());
			if (device == null) {
				return;
			}
			device = DeviceLibrary.modifyDevice(device, this.device);
		}

		SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().modifyDeviceNode(device);
		dispose();
	}

	private Device buildDevice(String deviceName) {
		boolean unlicensed = isUnlicensed();
		boolean flag = unlicensed;
		if (flag) {
			if (!validateInput()) {
				return null;
			}
		}

		// getDeviceName trims, so the display name and the derived internal name have no
		// surrounding spaces.
		String displayName = getDeviceName();
		String iconFile = getIconFile();
		String dataFiles = getDataFileList();
		String sanitizedName = deviceName;
		if (flag) {
			// A null name means a new device, whose internal name is derived from the display
			// name. For example, "My Router 2" becomes "my_router_2".
			if (sanitizedName == null) {
				sanitizedName = sanitizeName(displayName);
			}
		}

		// group is dereferenced here. addDevice checks it first, and edit mode relies on the group
		// looked up in the constructor.
		Device device = new Device(sanitizedName, group.getGroupName());

		device.setDisplayName(displayName);
		device.setIconFile(iconFile);
		device.setDataFiles(dataFiles);

		return device;
	}

	private String sanitizeName(String displayName) {
		boolean unlicensed = isUnlicensed();
		String str = displayName;
		if (unlicensed) {
			if (str == null) {
				return null;
			}
			str = displayName.trim();
			if (str.length() == 0) {
				return null;
			}
			// Each run of characters other than letters and digits becomes a single underscore
			// before lower-casing. For example, "-Hub-" becomes "_hub_".
			str = displayName.replaceAll("[^a-zA-Z0-9]+", "_").toLowerCase();
		}
		return str;
	}

	private boolean validateInput() {
		boolean unlicensed = isUnlicensed();
		String deviceName = getDeviceName();
		if (!unlicensed) return false;
		// Returns false at once when the flag is set. Otherwise the name must be non-empty and
		// contain at least one letter or digit, so "--" fails, and the data-file list must be
		// non-empty.
		if (deviceName.length() == 0) {
			showMessage("Device name required.");
			return false;
		}
		deviceName = deviceName.replaceAll("[^a-zA-Z0-9]+", "");
		String trimmedDeviceName = deviceName.trim();
		if (trimmedDeviceName.length() == 0) {
			showMessage("Invalid device name");
			return false;
		}

		String dataFiles = getDataFileList();
		if (dataFiles != null && dataFiles.length() != 0) {
			return true;
		}
		showMessage("Data file required.");
		return false;
	}

	private String getDeviceName() {
		return nameField.getText().trim();
	}

	private String getIconFile() {
		// The tooltip, not the text, holds the full image path; the text shows only the file name.
		return iconField.getToolTipText();
	}

	private String getDataFileList() {
		return dataFilesPanel.getDataFilesString();
	}

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg, "Message",
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Lets the user pick an image file and stores its full path in the icon field's tooltip.
	 */
	final void chooseImage() {
		boolean licensed = isLicensed();
		String[] extensions = new String[] { ".png", ".gif", ".jpeg", ".jpg"};
		JFileChooser fileOpenDlg = FileChooserFactory.createJFileChooser();
		fileOpenDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		ImageFileFilter filter = new ImageFileFilter(this, extensions);
		fileOpenDlg.setFileFilter(filter);

		int ret = fileOpenDlg.showOpenDialog(null);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileOpenDlg.getSelectedFile();
			boolean validFormat = true;
			if (!licensed) {
				if (!selectedFile.exists()) {
					return;
				}
				int dotIndex = selectedFile.getName().lastIndexOf(".");
				// With no dot, or a trailing dot, there is no extension, so the file is marked
				// invalid.
				if (dotIndex < 0 || dotIndex == selectedFile.getName().length() - 1) {
					validFormat = false;
				}
			}

			String extension = selectedFile.getName().substring(selectedFile.getName().lastIndexOf(".") + 1);
			// The lower-cased extension is searched as a substring of the printed array text. For
			// example, "logo.PNG" gives "png", which is found.
			int extensionIndex = Arrays.toString(extensions).indexOf(extension.toLowerCase());
			if (!licensed) {
				if (extensionIndex < 0) {
					validFormat = false;
				}
				// With the flag unset, the index collapses to 1 for a valid file or 0 for an
				// invalid one, so the check below rejects only invalid files.
				extensionIndex = validFormat ? 1 : 0;
			}
			if (extensionIndex == 0) {
				JOptionPane.showMessageDialog(null, "Only accept png, jpeg, jpg, gif", "Wrong format", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			ImageIcon imageIcon = new ImageIcon(selectedFile.getAbsolutePath());
			int imgWidth = imageIcon.getIconWidth();
			int imgHeight = imageIcon.getIconHeight();
			if (!licensed) {
				// Only warns, and only when both sides exceed 25 pixels, so a 30x20 image passes
				// silently. The file is accepted either way.
				if (imgWidth > 25 && imgHeight > 25) {
					JOptionPane.showMessageDialog(null, "Image too large. Best size: between 23x23 - 25x25", "Message", JOptionPane.INFORMATION_MESSAGE);
				}
				iconField.setText(selectedFile.getName());
			}
			// This path is what getIconFile returns to buildDevice.
			iconField.setToolTipText(selectedFile.getAbsolutePath());
		}
	}

}
