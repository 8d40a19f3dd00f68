/*
 * Forwards each action event it receives to its owner's fireActionPerformed, so the owner can
 * rebroadcast it.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener
{

	final HeightProvider	owner;

	ActionRelay(HeightProvider parent)
	{
		owner = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.fireActionPerformed(e);
	}

}
