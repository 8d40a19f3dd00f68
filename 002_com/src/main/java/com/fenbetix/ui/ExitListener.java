/*
 * Handles the exit command by closing any open file, then disposing the shared editor window
 * frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener
	implements ActionListener 
{
	@Override
	public void actionPerformed( ActionEvent event )
	{
		XmlEditorWindow.closeCurrentFile();

		XmlEditorWindow.frame.dispose();
	}
}
