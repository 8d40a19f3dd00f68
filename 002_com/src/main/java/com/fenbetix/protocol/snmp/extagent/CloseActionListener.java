/*
 * Disposes the extension agent dialog it was built with whenever the attached button fires,
 * discarding edits without writing anything to the registry.
 */
package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A ActionListener for closing the dialog.
 */
class CloseActionListener implements ActionListener
{
	final ExtensionAgentDialog dialog;

	CloseActionListener(ExtensionAgentDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
