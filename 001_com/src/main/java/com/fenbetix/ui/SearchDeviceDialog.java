/*
 * Builds a dialog that finds a device on the simulator canvas by IP address or by device name and
 * selects it. buildLayout places padding labels, the FormLayout form from getCenterPane and a
 * Find/Close row, then addListeners attaches helper listener classes, each given this dialog.
 * Those classes reach private state through the static runSearch, getSearchCombo, getIpField,
 * getDeviceNameField and setSearchMode methods. searchMode decides which field search() reads, and
 * search() acts only when SimMainFrame.mode is 0.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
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

import com.fenbetix.util.SwingUtils;

/**
 * Simple dialog for searching and selecting a device on the Simulator canvas.
 *
 */

public class SearchDeviceDialog extends JDialog
{
	/**
	 * Values stored in searchMode; they match the combo's item indexes ("IP Address" is 0, "Device
	 * Name" is 1) and are passed on to the container's contains.
	 */
	public static final int IP_SEARCH         = 0;
	public static final int DEVICE_NAME_SEARCH = 1;

	private JTextField     ipField     = new JTextField("");
	private JTextField     deviceNameField   = new JTextField();

	private static final String[] SEARCH_OPTIONS =
	{"IP Address", "Device Name"};

	private JComboBox       searchCombo = new JComboBox(SEARCH_OPTIONS);
	private JButton         findButton  = new JButton("Find");
	private JButton         closeButton = new JButton("Close");

	/**
	 * Starts as IP_SEARCH and changes only through setSearchMode, so it tracks the combo only when
	 * a listener calls that method.
	 */
	private int searchMode = IP_SEARCH;


	public SearchDeviceDialog(JFrame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		// Field initializers have already created the components that buildLayout places; both
		// constructors rely on this.
		buildLayout();
	}


	public SearchDeviceDialog(JDialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		buildLayout();
	}


	private void buildLayout()
	{
		Container container = getContentPane();
		// Single-space labels in NORTH, WEST and EAST act as margins around the form.
		JLabel northLabel = new JLabel(" ");
		container.add(northLabel, BorderLayout.NORTH);

		JLabel westLabel = new JLabel(" ");
		container.add(westLabel, BorderLayout.WEST);

		JLabel eastLabel = new JLabel(" ");
		container.add(eastLabel, BorderLayout.EAST);

		container.add(getCenterPane(), BorderLayout.CENTER);
		container.add(createButtonPanel(), BorderLayout.SOUTH);

		// Listeners are attached last, once every component exists.
		addListeners();
	}


	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		FlowLayout buttonLayout = new FlowLayout(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(findButton);
		buttonPanel.add(closeButton);

		// Both buttons share a 70x23 preferred size.
		findButton.setPreferredSize(new Dimension(70, 23));
		closeButton.setPreferredSize(new Dimension(70, 23));

		findButton.addActionListener(new AcceptActionListener(this));
		closeButton.addActionListener(new CancelActionListener(this));

		return buttonPanel;
	}


	/** 
	Create the panel with the search fields, spacing in the first row and column
	and an empty titled border.
	 */

	protected JPanel getCenterPane()
	{
		JPanel centerPanel = new JPanel();

		FormLayout      formLayout;
		CellConstraints cons;

		// The layout has 10 columns and 7 rows. Labels sit in column 2, and fields span columns 4
		// to 9, which are six 36-pixel columns totalling 216 pixels. Rows 1, 3, 5 and 7 hold no
		// components and serve as spacing.
		formLayout = new FormLayout(
		"FILL:DEFAULT:NONE,"
		+ "FILL:DEFAULT:NONE,"
		+ "FILL:DEFAULT:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:36PX:NONE,"
		+ "FILL:DEFAULT:NONE",

		"CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE,"
		+ "CENTER:DEFAULT:NONE");

		cons        = new CellConstraints();
		centerPanel.setLayout(formLayout);

		centerPanel.add(new JLabel("Search By:"), cons.xy(2, 2));
		centerPanel.add(searchCombo, cons.xywh(4, 2, 6, 1));

		centerPanel.add(new JLabel("IP Address:"), cons.xy(2, 4));
		centerPanel.add(ipField, cons.xywh(4, 4, 6, 1));
		
		centerPanel.add(new JLabel("Device Name:"), cons.xy(2, 6));
		centerPanel.add(deviceNameField,
		cons.xywh(4, 6, 6, 1));

		// Passes every column and row index, so addSpacers can fill row 1 and column 1 with
		// spacers.
		int[] rows = {1, 2, 3, 4, 5, 6, 7};
		int[] cols = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		addSpacers(centerPanel, cols, rows);

		// A titled border with an empty title draws only the frame.
		centerPanel.setBorder(BorderFactory.createTitledBorder(""));

		return centerPanel;
	}


	/**
	 * Adds 10x10 rigid areas in row 1 for the listed columns and in column 1 for the listed rows.
	 * In mode 0 cell (1,1) gets a single spacer, and sizeOffset = 1 keeps both loops from adding
	 * another there, so the call above fills (1,1), (2..10,1) and (1,2..7). In other modes the
	 * column loop starts at columns.length and never runs, and the row loop adds only (1, rows[0])
	 * before breaking.
	 */
	void addSpacers(Container container, int[] columns, int[] rows)
	{
		int mode = SimMainFrame.mode;

		Dimension d = new Dimension(10, 10);
		CellConstraints cc = new CellConstraints();
		int sizeOffset = 0;
		int sizeOffsetColumn = columns.length;

		if (mode == 0) {
			// one spacer serves the first column and the first row
			if (columns.length > 0 && rows.length > 0
					&& columns[0] == 1 && rows[0] == 1) {
				container.add(
						Box.createRigidArea(d), cc.xy(1, 1));
				sizeOffset = 1;
			}
			// Resets the column index so the loop visits every column.
			sizeOffsetColumn = 0;
		}

		for (; sizeOffsetColumn < columns.length; sizeOffsetColumn++) {
			if (columns[sizeOffsetColumn] != 1 || sizeOffset == 0) {
				container.add(
						Box.createRigidArea(d), cc.xy(columns[sizeOffsetColumn], 1));
			}
			if (mode != 0) {
				break;
			}
		}

		for (int sizeOffsetRow = 0; sizeOffsetRow < rows.length; sizeOffsetRow++) {
			if (mode != 0 || rows[sizeOffsetRow] != 1 || sizeOffset == 0) {
				container.add(
						Box.createRigidArea(d), cc.xy(1, rows[sizeOffsetRow]));
			}
			if (mode != 0) {
				break;
			}
		}
	}


	private void addListeners()
	{
		//      enable only the option which specific to the current search mode
		deviceNameField.setEnabled(false);
		searchCombo.addItemListener(new SearchTypeListener(this));

		searchCombo.addKeyListener(new SearchKeyListener(this));
		ipField.addFocusListener(new FieldFocusHandler(this));
		ipField.addKeyListener(new DialogKeyListener(this));
		deviceNameField.addKeyListener(new AltDialogKeyListener(this));

		// Selects the first option, IP Address, which matches searchMode's initial value.
		searchCombo.setSelectedIndex(0);
	}


	/**
	 * Returns the trimmed IP only in mode 0 when it passes both validIP and validAgentIP; every
	 * other path returns null. A malformed address shows one error and falls through to the final
	 * return, and a last octet rejected by validAgentIP shows a second error. In other modes null
	 * comes back with no message.
	 */
	private String validateIp()
	{
		int oneOfModes = SimMainFrame.mode;
		String ip = ipField.getText().trim();


		if (oneOfModes == 0) {
			if (!SwingUtils.validIP(ip))
			{
				JOptionPane.showMessageDialog(null,
						"Please specify a valid IP Address.",
						"Invalid IP address",
						JOptionPane.ERROR_MESSAGE);
			} else if (!SwingUtils.validAgentIP(ip)){
				JOptionPane.showMessageDialog(null,
						"The last OCTET of The IP Address cannot be either 0 or 255."
						, "Error",
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
			else {
				return ip;
			}
		}
		return null;

	}


	/**
	 * The trimmed name may be empty, and an empty name is still searched for.
	 */
	private String getDeviceName()
	{
		return deviceNameField.getText().trim();
	}


	/**
	 * In mode 0 reads the field chosen by searchMode and checks the simulator container's
	 * contains. On a hit it calls selectAt with the same string; on a miss it shows an information
	 * message. A searchMode outside the two constants matches no case and does nothing.
	 */
	private void search()
	{
		int oneOfModes = SimMainFrame.mode;

		if (oneOfModes == 0) {
			AgentNetworkPanel simulatorContainer;
			switch (searchMode)
			{
			case IP_SEARCH: 
				String ip = validateIp();

				// null means validateIp has already shown its message, or the mode is not 0.
				if (ip == null)
					return;

				simulatorContainer = SimMainFrame.getSimulatorContainerPanel();
				if (!simulatorContainer.contains(ip, IP_SEARCH)) {
					JOptionPane.showMessageDialog(null,
							"Device with IP address (" + ip +
							") is not in this network.",
							"Device not found",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				simulatorContainer = SimMainFrame.getSimulatorContainerPanel();
				simulatorContainer.selectAt(ip);
				break;

			case DEVICE_NAME_SEARCH:
				String deviceName = getDeviceName();
				simulatorContainer = SimMainFrame.getSimulatorContainerPanel();
				if (!simulatorContainer.contains(deviceName, DEVICE_NAME_SEARCH))
				{
					JOptionPane.showMessageDialog(null,
							"Device named  " + deviceName +
							" is not  in this network.",
							"Device not found",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				simulatorContainer = SimMainFrame.getSimulatorContainerPanel();
				simulatorContainer.selectAt(deviceName);
				break;
			}
		}
	}


	/**
	 * Lets package classes run the private search for a given dialog.
	 */
	static void runSearch(SearchDeviceDialog dialog)
	{
		dialog.search();
	}


	static JComboBox getSearchCombo(SearchDeviceDialog dialog)
	{
		return dialog.searchCombo;
	}


	static JTextField getIpField(SearchDeviceDialog dialog)
	{
		return dialog.ipField;
	}


	static JTextField getDeviceNameField(SearchDeviceDialog dialog)
	{
		return dialog.deviceNameField;
	}


	/**
	 * Returns the value it stored, so a caller can use it inline.
	 */
	static int setSearchMode(SearchDeviceDialog dialog, int searchMode)
	{
		dialog.searchMode = searchMode;
		return searchMode;
	}

}
