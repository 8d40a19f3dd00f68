/*
 * Keeps a trap recorder dialog's SNMPv3 fields in step with its v3 check box by passing the box's
 * selection state to setV3Enabled.
 */
package com.fenbetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxChangeListener
	implements ChangeListener
{

	CheckBoxChangeListener(TrapRecorderDialog dialog)
	{
		owner = dialog;
	}

	/**
	 * A button's ChangeListener also fires on rollover and press, so setV3Enabled may be called
	 * several times with the same value.
	 */
	public void stateChanged(ChangeEvent e)
	{
		owner.setV3Enabled(owner.snmpV3Box.isSelected());
	}

	final TrapRecorderDialog owner;
}
