/*
 * Menu action that builds one About dialog up front and reuses it each time the action fires.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

class AboutAction extends AbstractAction
{
	private AboutDialog aboutDialog = null;

	public AboutAction(JFrame frame)
	{
		super("About");
		putValue(MNEMONIC_KEY, new Integer('A'));
		putValue(SMALL_ICON, new com.fenbetix.util.Icon2(16,16));

		aboutDialog = new AboutDialog(frame);
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Recentres the dialog over its owner before each show.
		aboutDialog.setLocationRelativeTo(aboutDialog.getOwner());
		aboutDialog.setVisible(true);
	}
}
