/*
 * Builds a dialog that lists known IP addresses in a table, with a form to add one address or a
 * last-octet range and buttons to remove the checked rows. createTableModel fills the model from
 * NetworkConfigManager's sorted IP list. addIps and doOK call the manager's addVIPs and
 * deleteVIPs, rebuild that model and set it on the shared table field. The Add button gets a
 * ReloadListener, and the static runAddIps and getTableModel give package classes access to
 * private state. Most steps branch on SimMainFrame.mode, with validation, messages and reloading
 * only when it is 0.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import com.fenbetix.util.NetworkConfigManager;
import com.fenbetix.util.SwingUtils;

/**
 * Manage virtual IP addresses dialog.
 * It lists the known IP addresses and provides a way to add virtual
 * IP addresses (a single IP or a range) and to remove selected ones.
 */
public class ManageVirtualIpDialog extends BaseDialog {

	public static String[] COLUMNS = {"IP Addresses", "Mark"};

	/**
	 * Current model, replaced by createTableModel after a successful add or delete in mode 0 and
	 * read through getTableModel.
	 */
	private VirtualIpTableModel tableModel;
	/**
	 * Assigned in getCenterPane; addIps and doOK set models on it, so the center pane must be
	 * built before either runs.
	 */
	JTable table;
	private JTextField ipField;
	private JTextField rangeField;

	public ManageVirtualIpDialog() {
		this(SimMainFrame.getFrame(), "Manage Virtual IP Addresses Dialog"
				, true);
	}
	public ManageVirtualIpDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		// With no default button, pressing Enter in the text fields triggers none of the dialog's
		// buttons.
		getRootPane().setDefaultButton(null);
	}

	@Override
	protected JPanel getCenterPane() {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setPreferredSize(new Dimension(600, 350));

		tableModel = createTableModel();
		JTable table = new JTable(tableModel);
		this.table = table;

		// The second column gets equal min, preferred and max widths of 70 pixels, so it never
		// resizes and extra width goes to the other columns.
		TableColumn column = table.getColumnModel().getColumn(1);
		int width = 70;
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		JScrollPane scrollPane;
		scrollPane = new JScrollPane(table);
		pane.add(scrollPane, BorderLayout.CENTER);

		JPanel addPanel = createAddPanel();
		pane.add(addPanel, BorderLayout.SOUTH);
		return pane;
	}

	private VirtualIpTableModel createTableModel() {

		boolean win16Mode = SimMainFrame.mode == 0;

		List vector = new ArrayList();

		ArrayList ipList = NetworkConfigManager.getManager().getIPList();
		Collections.sort(ipList);

		// In mode 0 every address becomes a row; in any other mode the loop breaks after the first
		// sorted address, so the table holds at most one row.
		for (Iterator it = ipList.iterator(); it.hasNext();) {
			String ip = (String) it.next();
			vector.add(new AgentEntry(this, ip));
			if (!win16Mode) {
				break;
			}
		}

		VirtualIpTableModel model = new VirtualIpTableModel(this, vector);
		return model;
	}

	@Override
	protected JPanel getConfirmPane() {
		// One OkCancelListener, given this dialog, serves both the OK and Cancel buttons.
		OkCancelListener listener = new OkCancelListener(this);
		JPanel jPanel = new JPanel();

		_okButton = getOKButton();
		_cancelButton = getCancelButton();

		_okButton.addActionListener(listener);
		_cancelButton.addActionListener(listener);

		JButton button = new JButton("Check All");
		button.addActionListener(new SelectAllListener(this));
		jPanel.add(button);

		button = new JButton("Clear All");
		button.addActionListener(new ClearSelectionListener(this));
		jPanel.add(button);

		jPanel.add(_okButton);
		jPanel.add(_cancelButton);
		return jPanel;

	}

	/**
	 * Each call builds a new button, so callers must keep the instance they wire up, as
	 * getConfirmPane does with _okButton.
	 */
	@Override
	public JButton getOKButton() {
		return new JButton("Remove Selected IPs");
	}

	@Override
	public JButton getCancelButton() {
		return new JButton("Close");
	}


	private JPanel createAddPanel() {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		panel.setBackground(Color.white);
		//add the label
		JLabel label = new JLabel("<html><b>Add Virtual IP/IP Range </b>");
		label.setMinimumSize(new Dimension(20, 30));
		panel.add(label);
		//add the "From" label
		JLabel fromLb = new JLabel("<html><i>From:</i>");
		//add the text field
		ipField = new JTextField();
		panel.add(fromLb);
		panel.add(ipField, BorderLayout.CENTER);

		//add the "To" label
		JLabel toLb = new JLabel("<html><i>To (optional):</i>");
		//add the text field
		rangeField = new JTextField();
		panel.add(toLb);
		panel.add(rangeField);

		//add the add button
		JButton addBtn = new JButton("Add");
		addBtn.addActionListener(new ReloadListener(this));
		panel.add(addBtn);
		panel.setBackground(new Color(225, 225, 225));
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));

		// An empty JTextField prefers almost no width, so both fields get a fixed 120x25 preferred
		// size.
		ipField.setPreferredSize(new Dimension(120, 25));
		rangeField.setPreferredSize(new Dimension(120, 25));

		Dimension d = addBtn.getPreferredSize();
		// Keeps the button's natural width and sets its height to 24.
		addBtn.setPreferredSize(new Dimension((int) d.getWidth(), 24));

		return panel;
	}

	private void addIps() {
		boolean win16Mode = SimMainFrame.mode == 0;

		String ip = ipField.getText().trim();

		// the end address of the range
		String endIp = ip;
		if (win16Mode) {
			if (!SwingUtils.validIP(ip))
			{
				JOptionPane.showMessageDialog(this,
						"Invalid IP Address", "Message",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			endIp = rangeField.getText().trim();
		}

		ArrayList ips = new ArrayList();
		ips.add(ip);

		// a valid end address turns the input into a range
		boolean rangePresents = endIp.length() > 0;
		// An end address that fails validIP is dropped without a message, and only the start
		// address is added.
		if (win16Mode && rangePresents) {
			rangePresents = SwingUtils.validIP(endIp);
		}

		if (rangePresents) {
			String[] ipsArray = ip.split("\\.");
			String[] endIpsArray = endIp.split("\\.");

			if (!win16Mode) {
				return;
			}

			// the first three octets must match
			for (int i = 0; i < 3; i++) {
				// Octets are compared as strings, so "010" and "10" count as different subnets.
				if (!ipsArray[i].equals(endIpsArray[i])) {
					JOptionPane.showMessageDialog(this,
							"IPs must in the same subset.",
							"Message", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}

			// Equal last octets pass this check and add nothing beyond the start address.
			int begInt = Integer.parseInt(ipsArray[3]);
			int endInt = Integer.parseInt(endIpsArray[3]);

			if (endInt < begInt) {
				JOptionPane.showMessageDialog(this,
						"End IP must be larger than start IP",
						"Message",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			String ipsubset = ipsArray[0] + "." + ipsArray[1] + 
				"." + ipsArray[2] + ".";
			// Starts at begInt + 1 because the start address is already in ips.
			for (int i2 = begInt + 1; i2 <= endInt; i2++) {
				ips.add(ipsubset + i2);
			}
		}

		// In mode 0 the text of the result's getValue() must contain "Successful"; otherwise it is
		// shown and the table is not reloaded.
		String message = NetworkConfigManager.getManager().addVIPs(ips).getValue().toString();
		if (win16Mode) {
			if (message.indexOf("Successful") < 0) {
				JOptionPane.showMessageDialog(this, message,
						"Message", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Rebuilding from the manager shows the new addresses in sorted order.
			tableModel = createTableModel();
		}

		table.setModel(tableModel);
	}


	/**
	 * Removes the checked rows: getSelectedIPs collects them and deleteVIPs returns a message. In
	 * mode 0 a message without "Successful" is shown and nothing reloads; otherwise the model is
	 * rebuilt and set on the table.
	 */
	@Override
	protected void doOK() {
		int _mode = SimMainFrame.mode;

		if (_mode == 0) {
			// In mode 0 this returns quietly if getCenterPane has not yet created a model.
			if (tableModel == null) {
				return;
			}
		}

		ArrayList vips = tableModel.getSelectedIPs();
		boolean win16Mode = _mode == 0;

		String message = NetworkConfigManager.getManager().deleteVIPs(vips);
		if (win16Mode) {
			if (message.indexOf("Successful") < 0) {
				JOptionPane.showMessageDialog(this, message,
						"Message", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// recreate tableModel
			tableModel = createTableModel();
		}

		table.setModel(tableModel);
	}

	/**
	 * Static accessor for the private model, for package classes that hold a dialog reference.
	 */
	static VirtualIpTableModel getTableModel(ManageVirtualIpDialog dialog) {
		return dialog.tableModel;
	}

	/**
	 * Lets package classes run the private addIps for a given dialog.
	 */
	static void runAddIps(ManageVirtualIpDialog dialog) {
		dialog.addIps();
	}
}
