/*
 * Listener that opens the data-generation dialog and, once the dialog is confirmed, adds the
 * chosen file's absolute path to the owning panel's data-file combo.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class AddFileAction implements ActionListener
{
	final SimulatorDataPanel owner;

	AddFileAction(SimulatorDataPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		GenerateDataDialog.createAndShowUI(owner.getTopContainer());
		GenerateDataDialog z_dialog = GenerateDataDialog.getDialog();
		if (SimMainFrame.mode == 0){
			if (z_dialog == null)
			return;
		}
		// A dialog that was not confirmed adds nothing to the combo.
		if (!z_dialog.isOk())
			return;

		File z_file = new File(z_dialog.getDataFile());
		if (z_file.exists())
		{
			// only add files that exist
			owner.dataFilesCombo.addItem(z_file.getAbsolutePath());
		}
	}
}
