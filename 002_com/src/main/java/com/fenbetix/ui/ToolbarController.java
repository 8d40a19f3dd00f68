package com.fenbetix.ui;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.fenbetix.util.IntTextField;
import com.fenbetix.util.SnmpConfigIO;

/**
 * Input form of the agent-data recorder: the agent and its credentials, the OIDs to walk, the
 * file the walk is saved to, and the number of data sets with the interval between them.
 */
class ToolbarController extends JPanel
{
	final RecorderDialog owner;
	JTextField ipField = new JTextField("127.0.0.1");
	IntTextField portField = new IntTextField(161);
	JTextField communityField = new JTextField("public");
	JTextField startOidField = new JTextField(".1.3");
	JTextField endOidField = new JTextField();
	JTextField fileField = new JTextField();
	IntTextField dataSetsField = new IntTextField(1);
	IntTextField intervalField = new IntTextField(0);
	JComboBox<String> versionCombo = new JComboBox<String>(new String[] {"1", "2c", "3"});
	JTextField userField = new JTextField();
	JComboBox<String> authProtocolCombo = new JComboBox<String>(SnmpConfigIO.SNMP_AUTHS);
	JPasswordField authPasswordField = new JPasswordField();
	JComboBox<String> privProtocolCombo = new JComboBox<String>(SnmpConfigIO.PRIV_AUTHS);
	JPasswordField privPasswordField = new JPasswordField();

	ToolbarController(RecorderDialog dialog, RecorderDialog owner)
	{
		// Zero rows and two columns: every addRow adds a label and its field, so the grid grows
		// one row per call.
		super(new GridLayout(0, 2, 8, 4));
		this.owner = owner;
		addRow("Agent IP:", ipField);
		addRow("Agent Port Number:", portField);
		addRow("Community:", communityField);
		addRow("Starting OID:", startOidField);
		addRow("Ending OID:", endOidField);
		addRow("Save to File:", fileField);
		addRow("Number of Data Sets:", dataSetsField);
		addRow("Interval:", intervalField);
		addRow("SNMP Version:", versionCombo);
		addRow("User Name:", userField);
		addRow("Auth Protocol:", authProtocolCombo);
		addRow("Auth Password:", authPasswordField);
		addRow("Priv Protocol:", privProtocolCombo);
		addRow("Priv Password:", privPasswordField);
		// Index 1 is "2c". It is selected before the listener is added, so no event fires, and
		// performAction then enables the fields for it.
		versionCombo.setSelectedIndex(1);
		versionCombo.addActionListener(new DelegatingCommandListener(this));
		performAction();
	}

	private void addRow(String label, java.awt.Component field)
	{
		add(new JLabel(label));
		add(field);
	}

	/**
	 * The community is used up to version 2c, the user settings from version 3 on.
	 */
	void performAction()
	{
		// Index 2 is "3", so this test depends on the order of the version items.
		boolean v3 = versionCombo.getSelectedIndex() == 2;
		communityField.setEnabled(!v3);
		for (java.awt.Component field : new java.awt.Component[] {userField, authProtocolCombo, authPasswordField, privProtocolCombo, privPasswordField})
			field.setEnabled(v3);
	}
}
