/*
 * Action listener that refreshes the owning data tree panel through DataTreePanel's static refresh
 * method.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener2 implements ActionListener
{
	final DataTreePanel owner;
	
	RunActionListener2(DataTreePanel owner)
	{
		this.owner = owner;
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	DataTreePanel.refresh(owner);    	
    }
}
