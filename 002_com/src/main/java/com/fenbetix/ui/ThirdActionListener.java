/*
 * Passes any action on to the add-agent dialog's onCancel, ignoring the event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionListener
	implements ActionListener
{

	ThirdActionListener(AddAgentDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.onCancel();
	}

	final AddAgentDialog owner;
}
