package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-initializes a tree node and sets the dirty flag of its parent.
 */
class DirtyActionListener implements ActionListener
{
	final SimulatorTreeNode owner;
	
	DirtyActionListener(SimulatorTreeNode owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Re-initializes the node before flagging its parent as modified.
	 */
	public void actionPerformed(ActionEvent e)
	{
        SimulatorTreeNode.init(owner);
        owner.parent.setDirty(true);		
	}

}
