/*
 * Button listener that passes each click to the dialog's static trap-file browse routine, using
 * the dialog it was built for.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener
{
	final TrapRecordDialog owner;
	ActionDelegateListener(TrapRecordDialog trapRecordDialog)
	{
		this.owner = trapRecordDialog;
	}


	public void actionPerformed(ActionEvent e)
	{
		TrapRecordDialog.browseTrapFile(owner);
	}
}
