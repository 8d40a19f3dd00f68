/*
 * Passes any action on to the add-agent dialog's onOk, ignoring the event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener
	implements ActionListener
{

	SecondActionListener(AddAgentDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.onOk();
	}

	final AddAgentDialog owner;
}
