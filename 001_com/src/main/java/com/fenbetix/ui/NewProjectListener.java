/*
 * Calls SimMainFrame.newProject each time an action event arrives; the event itself is ignored.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewProjectListener implements ActionListener
{
	NewProjectListener()
	{
	}

	public void actionPerformed( ActionEvent event )
	{
		SimMainFrame.newProject();
	}
}
