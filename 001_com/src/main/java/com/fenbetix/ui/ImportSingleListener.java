/*
 * Action listener that calls GenerateDataDialog.chooseFilesFor with the flag set to false,
 * targeting that dialog's MIB field.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportSingleListener implements ActionListener {
	
	final GenerateDataDialog dialog;

	ImportSingleListener(GenerateDataDialog dialog) {
		this.dialog = dialog;
		
	}

	public void actionPerformed(ActionEvent actionevent) {
		GenerateDataDialog.chooseFilesFor(dialog, false,
				GenerateDataDialog.getMibField(dialog));
	}
}
