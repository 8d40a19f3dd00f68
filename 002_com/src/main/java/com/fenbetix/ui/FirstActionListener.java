/*
 * Passes any action on to the add-agent dialog's browseDirectory, ignoring the event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener
	implements ActionListener
{

	FirstActionListener(AddAgentDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.browseDirectory();
	}

	final AddAgentDialog owner;
}
