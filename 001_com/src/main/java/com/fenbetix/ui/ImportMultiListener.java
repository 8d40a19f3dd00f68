/*
 * Action listener that calls GenerateDataDialog.chooseFilesFor with the flag set to true,
 * targeting that dialog's save-to field.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportMultiListener implements ActionListener {
	
	final GenerateDataDialog dialog;

	ImportMultiListener(GenerateDataDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		GenerateDataDialog.chooseFilesFor(dialog, true,
				GenerateDataDialog.getSaveToField(dialog));
	}
}
