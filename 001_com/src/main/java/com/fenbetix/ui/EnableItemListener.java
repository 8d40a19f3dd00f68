/*
 * Listener that asks the owning data panel to choose a trap file, passing true, each time it
 * fires.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableItemListener implements ActionListener
{
	final SimulatorDataPanel owner;
	
	EnableItemListener(SimulatorDataPanel owner)
	{
		this.owner = owner;		
	}		
	
	public void actionPerformed(ActionEvent e)
	{
		owner.chooseTrapFile(true);
	}
}
