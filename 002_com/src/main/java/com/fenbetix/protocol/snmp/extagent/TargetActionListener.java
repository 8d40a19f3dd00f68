package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements the ActionListener interface by calling apply on its target.
 */
class TargetActionListener implements ActionListener
{
	/**
	 * Any ApplyHandler works; every action event calls its apply method once.
	 */
	final ApplyHandler target;

	TargetActionListener(ApplyHandler target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		target.apply();
	}
}
