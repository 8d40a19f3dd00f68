package com.fenbetix.ui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * "Edit File" of the data generator: opens the data file in the desktop's editor.
 */
class EditFileListener implements ActionListener
{
	EditFileListener(GenerateDataDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		File file = new File(owner.getDataFile().trim());
		try
		{
			Desktop.getDesktop().edit(file);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(owner, "Cannot edit " + file + ": " + ex.getMessage(), "Message", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	final GenerateDataDialog owner;
}
