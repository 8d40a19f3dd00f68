/*
 * Runnable that reads the trap recorder dialog's port, file and SNMPv3 settings, then creates a
 * TrapReceiver on that port writing to that file. It stores the receiver as the dialog's
 * trapListener, adds v3 user credentials when the v3 box is ticked, and starts it. Any exception
 * is shown, logged, and turned into restoring the OK button and the Cancel label to their idle
 * state.
 */
package com.fenbetix.ui;

import java.awt.Dimension;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.TrapReceiver;
import com.fenbetix.util.AppLogger;

class TrapRecordTask
	implements Runnable
{

	TrapRecordTask(TrapRecorderDialog dialog)
	{
		owner = dialog;
	}

	public void run()
	{
		recordTrap();
	}

	private void recordTrap()
	{
		int port = owner.portField.getValue();
		final String trapFile = owner.trapFileField.getText().trim();
		// Read once, before the receiver exists, so the v3 branch follows the box's state at the
		// moment recording began.
		final boolean isV3Enabled = owner.snmpV3Box.isSelected();
		try
		{
			final TrapReceiver tr = new TrapReceiver(port, trapFile);
			SimMainFrame.setStatusMessage((new StringBuilder("Recording trap at port:")).append(port).toString());
			// Stored before the v3 setup and start, so if either of them throws, the dialog still
			// refers to this unstarted receiver.
			owner.trapListener = tr;
			if(isV3Enabled)
			{
				String userName = owner.usmUserField.getText();
				String engineId = owner.engineIdField.getText();
				// The engine ID is passed as the text's bytes in the platform's default charset. The
				// combo's MD5 and SHA are the HMAC-MD5 and HMAC-SHA-1 that UsmUser knows.
				tr.addV3Params(userName, "MD5".equals(owner.authAlgoCombo.getSelectedItem()) ? "HMAC-MD5" : "HMAC-SHA-1", String.valueOf(owner.authPasswordField.getPassword()), String.valueOf(owner.privPasswordField.getPassword()), engineId.getBytes());
			}
			// Runs only after the v3 credentials are added, so the receiver starts with them in
			// place.
			tr.start();
		}
		catch(Exception ex)
		{
			// Type 0 is ERROR_MESSAGE; the null parent centres the message on the screen.
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", 0);
			AppLogger.error("Record Snmp Trap Error Occurred,", ex);
			owner._okButton.setVisible(true);
			owner._cancelButton.setText("Cancel");
			// Restores the Cancel button's 100 by 30 size along with its label.
			owner._cancelButton.setPreferredSize(new Dimension(100, 30));
		}
	}

	final TrapRecorderDialog owner;
}
