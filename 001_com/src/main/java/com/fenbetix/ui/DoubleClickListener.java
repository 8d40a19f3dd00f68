/*
 * Action listener that runs the owning tree node's double-click handling, passing null as its
 * argument.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleClickListener implements ActionListener
{
	final SimulatorTreeNode owner;
	
	DoubleClickListener(SimulatorTreeNode owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.handleDoubleClick(null);
	}

}
