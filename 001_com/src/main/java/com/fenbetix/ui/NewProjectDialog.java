/*
 * A dialog that collects a new project's name and base directory plus the first SNMP agent to
 * insert: device type, name, IP address, number of devices and port. The constructor order
 * matters: initDevices builds the device combo before createContent lays it out, and initListeners
 * runs last. OK goes through OkListener to onOk, which in mode 0 runs validateInput. That method
 * copies the fields into the private state the getters return, so those values stay at their
 * defaults until a valid OK. Cancel only disposes the dialog.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.IntTextField;
import com.fenbetix.util.SwingUtils;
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

public class NewProjectDialog extends JDialog
{
	/**
	 * Folder name under the application home, used for the default base directory.
	 */
	public static final String NETWORK_PATH = "networks";

	/**
	 * These defaults are what the getters return until validateInput overwrites them.
	 */
	private String networkName = "";
	private boolean ok = false;
	private int snmpPort = 161;
	private String snmpAgentName = "";
	private String ipAddress = "";
	private String deviceType = "";
	private int numDevices = 1;

	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	private JTextField networkNameField = new JTextField();

	private DeviceComboBox deviceTypeCombo = null;
	private JTextField deviceNameField = new JTextField();
	private JTextField ipAddressField = new JTextField();
	/**
	 * Starts at 1. A 0 entered here is turned into 1 during validation.
	 */
	private IntTextField numDevicesSpinner = new IntTextField(1);

	private PortNumberModel snmpPortSpinner = new PortNumberModel(161);

	private JTextField saveToPathField;

	/**
	 * Shown when the IP address is empty and more than one device is requested.
	 */
	public static final String NO_IP_ERROR = "Total agent number can't be greater than 1 when IP address is empty.";

	/**
	 * Construct a new NewProjectDialog
	 */
	public NewProjectDialog(JFrame owner, String title, boolean modal)
	{
		super(owner, title, modal);

		// Must run first: createAgentPanel adds deviceTypeCombo, which stays null until
		// initDevices creates it.
		initDevices();

		createContent();

		initListeners();
	}

	public void createContent()
	{
		JPanel panel;

		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(10, 20));

		panel = createProjectPanel();
		contentPane.add(panel, BorderLayout.NORTH);
		panel = createAgentPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel = createButtonPanel();
		contentPane.add(panel, BorderLayout.SOUTH);

		getContentPane().add(contentPane);
	}

	private void initListeners()
	{
		// ipAddress is still empty at this point, so the field starts blank.
		ipAddressField.setText(ipAddress);
		ipAddressField.addFocusListener(new SelectAllOnFocusListener(this));
	}

	private void initDevices()
	{
		// The first library device supplies the default device name, so an empty device list makes
		// get(0) throw.
		Vector devices = DeviceLibrary.getDevices();
		deviceTypeCombo = new DeviceComboBox(devices);
		deviceTypeCombo.addItemListener(new DeviceSelectionListener(this));

		deviceNameField.setText(((DeviceInfo) devices.get(0)).getDisplayName());
	}

	private JPanel createProjectPanel()
	{
		JPanel panel = new JPanel();
		// Six columns and five rows. Widgets go into columns 2, 4 and 5 on rows 2 and 4, and the
		// arrays passed to addFillComponents at the end cover every column and row.
		FormLayout layout =
			new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:GROW(1.0):NONE,FILL:18DLU:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);
		panel.add(new JLabel("Project Name:"), cc.xy(2, 2));
		panel.add(new JLabel("Base Directory:"), cc.xy(2, 4));
		// The name field spans columns 4 and 5, so it is as wide as the path field and the browse
		// button together.
		panel.add(networkNameField, cc.xywh(4, 2, 2, 1));

		saveToPathField = new JTextField();
		// Disabled, so the path can change only through the browse button. The tooltip shows the
		// starting path.
		saveToPathField.setEnabled(false);
		saveToPathField.setText(AppUtil.getAppHomeDirectory() + File.separator + NETWORK_PATH);
		saveToPathField.setToolTipText(saveToPathField.getText());
		panel.add(saveToPathField, cc.xy(4, 4));

		JButton button = new JButton("...");
		// A width of 0 lets the 18-dialog-unit FILL column decide the width, while the height
		// matches the text field.
		button.setPreferredSize(new Dimension(0, (int) saveToPathField.getPreferredSize().getHeight()));
		button.addActionListener(new DeviceComboListener(this));
		panel.add(button, cc.xy(5, 4));

		SwingUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5 });

		TitledBorder titledBorder = BorderFactory.createTitledBorder("Project");
		titledBorder.setTitleColor(Color.gray);
		panel.setBorder(titledBorder);

		return panel;
	}

	private void browseDirectory()
	{
		// Opens in the current base directory. Cancelling the chooser leaves the field unchanged.
		JFileChooser fc = new JFileChooser(saveToPathField.getText());
		// choose directory only
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int code = fc.showOpenDialog(null);
		if (code == JFileChooser.APPROVE_OPTION)
		{
			File selectFile = fc.getSelectedFile();
			saveToPathField.setText(selectFile.getAbsolutePath());
		}
	}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		okButton.setPreferredSize(new Dimension(80, 22));
		// Both buttons share the 80 by 22 size.
		cancelButton.setPreferredSize(okButton.getPreferredSize());

		okButton.addActionListener(new OkListener(this));
		cancelButton.addActionListener(new CancelListener(this));
		return buttonPanel;
	}

	private JPanel createAgentPanel()
	{
		JPanel panel = new JPanel();

		TitledBorder titledBorder = BorderFactory.createTitledBorder("Agent to be inserted");
		titledBorder.setTitleColor(Color.gray);
		panel.setBorder(titledBorder);

		// Five columns and eleven rows: labels sit in column 2 and widgets in column 4, on rows 2,
		// 4, 6, 8 and 10.
		FormLayout layout =
			new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);
		panel.add(new JLabel("Device Type:"), cc.xy(2, 2));
		panel.add(deviceTypeCombo, cc.xy(4, 2));
		deviceTypeCombo.setPreferredSize(new Dimension(100, 32));

		panel.add(new JLabel("Device Name:"), cc.xy(2, 4));
		panel.add(deviceNameField, cc.xy(4, 4));

		panel.add(new JLabel("IP Address:"), cc.xy(2, 6));
		panel.add(ipAddressField, cc.xy(4, 6));

		panel.add(new JLabel("Total Devices:"), cc.xy(2, 8));
		panel.add(numDevicesSpinner, cc.xy(4, 8));

		panel.add(new JLabel("SNMP Port:"), cc.xy(2, 10));
		panel.add(snmpPortSpinner, cc.xy(4, 10));

		SwingUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });

		return panel;
	}

	private void onOk()
	{
		// In mode 0, invalid input returns before dispose, so the dialog stays open with ok false.
		// In other modes the dialog closes without validation, and ok keeps its value.
		if (SimMainFrame.mode == 0)
		{
			if (!validateInput())
			{
				ok = false;
				return;
			}
			ok = true;
		}

		dispose();
	}

	private boolean validateInput()
	{
		if (SimMainFrame.mode == 0)
		{
			networkName = networkNameField.getText();
			// A blank or whitespace-only name is rejected, but a valid name is stored as typed,
			// without trimming.
			if (networkName == null || networkName.trim().length() == 0)
			{
				JOptionPane.showMessageDialog(null, "Project name required.", "Message", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			if (SimMainFrame.mode == 0)
			{
				// Unlike the name, the IP is stored trimmed.
				ipAddress = ipAddressField.getText().trim();
				numDevices = numDevicesSpinner.getValue();
			}

			if (SimMainFrame.mode == 0)
			{
				if (numDevices == 0)
					numDevices = 1;
				if (SimMainFrame.mode == 0)
				{
					// SwingUtils.validIP runs before the empty-IP rule below, so it is the first
					// check an empty string meets.
					if (!SwingUtils.validIP(ipAddress))
					{
						JOptionPane.showMessageDialog(
							null,
							"Please specify a valid IP address",
							"Error",
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}

				if (SimMainFrame.mode == 0)
				{
					// without an IP address only a single device is allowed
					if (ipAddress == null || ipAddress.trim().length() <= 0)
					{
						if (SimMainFrame.mode == 0)
						{
							// Example: an empty IP with Total Devices set to 3 fails here. A value
							// of 0 or 1 passes, because 0 was already turned into 1.
							if (numDevices > 1)
							{
								JOptionPane.showMessageDialog(
									null,
									NO_IP_ERROR,
									"Message",
									JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
						}
					}
				}
			}

			// Port and device are read only after every check passes. Name, IP and count may
			// already have been overwritten by a failed attempt.
			snmpPort = snmpPortSpinner.getValue();

			DeviceInfo di = deviceTypeCombo.getSelectedDevice();
			deviceType = di.getDeviceName();
			snmpAgentName = di.getDisplayName();

			return true;
		}
		// Outside mode 0, validation always fails.
		return false;
	}

	private void onCancel()
	{
		dispose();
	}

	/**
	 * @return true if the dialog was confirmed with valid input, and false otherwise
	 */
	public boolean isOk()
	{
		return ok;
	}

	public String getNetworkName()
	{
		return networkName;
	}

	/**
	 * Read live from the field, so it reflects the last browse even after Cancel.
	 */
	public String getSaveToPath()
	{
		return saveToPathField.getText();
	}

	public int getSnmpPort()
	{
		return snmpPort;
	}

	public String getSnmpAgentName()
	{
		return snmpAgentName;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public int getNumDevices()
	{
		return numDevices;
	}

	/**
	 * Package-level hooks for the listener classes. OkListener and CancelListener use performOk
	 * and performCancel to reach the private handlers.
	 */
	static JTextField getIpAddressField(NewProjectDialog dialog)
	{
		return dialog.ipAddressField;
	}

	static DeviceComboBox getDeviceTypeCombo(NewProjectDialog dialog)
	{
		return dialog.deviceTypeCombo;
	}

	static JTextField getDeviceNameField(NewProjectDialog dialog)
	{
		return dialog.deviceNameField;
	}

	static void performBrowse(NewProjectDialog dialog)
	{
		dialog.browseDirectory();
	}

	static void performOk(NewProjectDialog dialog)
	{
		dialog.onOk();
	}

	static void performCancel(NewProjectDialog dialog)
	{
		dialog.onCancel();
	}

}
