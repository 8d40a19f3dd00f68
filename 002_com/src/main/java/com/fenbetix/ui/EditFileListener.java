package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Edit File" of the data generator: opens the data file in the XML editor.
 */
class EditFileListener implements ActionListener
{
	EditFileListener(GenerateDataDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The data file name is trimmed of surrounding whitespace before the editor opens it.
		XmlEditorWindow.createAndShowUI(owner.getDataFile().trim());
	}

	final GenerateDataDialog owner;
}
