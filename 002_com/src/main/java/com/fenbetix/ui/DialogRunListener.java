/*
 * Starts a search by calling find on the held find-device dialog each time the attached control
 * fires an action.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRunListener
	implements ActionListener
{
	final FindDeviceDialog dialog;
	
	DialogRunListener( FindDeviceDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.find();
	}
}
