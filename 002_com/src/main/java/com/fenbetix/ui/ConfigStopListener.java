/*
 * Button listener that opens the export dialog's file browser for the save file field, flag false.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigStopListener implements ActionListener {

	final WalkExportDialog dialog;

	ConfigStopListener(WalkExportDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.browseFiles(dialog.saveFileField, false);
	}

}
