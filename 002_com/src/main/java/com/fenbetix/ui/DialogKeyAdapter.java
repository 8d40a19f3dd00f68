/*
 * Key listener that closes the find-device dialog when a particular key is pressed.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyAdapter extends KeyAdapter
{
    final FindDeviceDialog dialog;

	DialogKeyAdapter(FindDeviceDialog dialog)
	{
		this.dialog = dialog;
	}
	public void keyPressed(KeyEvent e)
	{
		boolean unlicensed = OkCancelDialog.isUnlicensed();
		
		int keyCode = e.getKeyCode();
		// Key code 10 is Enter and 27 is Escape, so which key closes the dialog depends on the
		// license check.
		if (unlicensed)
		{
			if (keyCode == 10)
			{
				dialog.dispose();
			}
		}
		else if (keyCode == 27)
		{
			dialog.dispose();
		}
	}
}
