/*
 * When the dialog's IP field gains focus, all its text is selected so typing replaces it; losing
 * focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllFocusListener
	implements FocusListener
{
	final FindDeviceDialog dialog;
	
	SelectAllFocusListener( FindDeviceDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void focusGained( FocusEvent e )
	{
		dialog.ipField.selectAll();
	}
	
	@Override
	public void focusLost( FocusEvent e ){}
}
