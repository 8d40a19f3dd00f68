package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A ActionListener for applying settings of extension agent dialog.
 */
class ApplyActionListener implements ActionListener
{
	final ExtensionAgentDialog dialog;

	ApplyActionListener(ExtensionAgentDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Saves the settings; saveSettings closes the dialog itself.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.saveSettings();
	}
}
