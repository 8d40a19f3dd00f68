/*
 * Listener that enables or disables the dialog's SNMPv3 fields to match the v3 checkbox whenever
 * the checkbox changes.
 */
package com.fenbetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxChangeListener implements ChangeListener
{
	final TrapRecordDialog owner;
	CheckBoxChangeListener(TrapRecordDialog trapRecordDialog)
	{
		this.owner = trapRecordDialog;
	}


	public void stateChanged(ChangeEvent e)
	{
		TrapRecordDialog.setV3Enabled(owner, TrapRecordDialog.getSnmpV3Box(owner).isSelected());
	}
}
