/*
 * Unloads the current state through the main frame, then ends the JVM with status 0.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener
{
	public void actionPerformed(ActionEvent ae)
	{
		SimMainFrame.unloadCurrent();
		System.exit(0);
	}
}
