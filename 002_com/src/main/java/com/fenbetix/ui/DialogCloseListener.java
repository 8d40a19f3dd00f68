/*
 * Closes the find-device dialog by disposing the dialog instance passed in at construction
 * whenever an action fires.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener
	implements ActionListener
{
	final FindDeviceDialog dialog;
	
	DialogCloseListener( FindDeviceDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}
}
