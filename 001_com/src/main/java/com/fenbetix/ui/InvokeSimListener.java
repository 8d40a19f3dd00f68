/*
 * Opens the project dialog through SimMainFrame. Any exception is logged instead of being
 * propagated to the caller.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InvokeSimListener implements ActionListener
{
	public void actionPerformed( ActionEvent event )
	{
		try
		{
			SimMainFrame.openProjectDialog();
		}
		catch (Exception e)
		{
			AppLogger.error(e);
		}
	}
}
