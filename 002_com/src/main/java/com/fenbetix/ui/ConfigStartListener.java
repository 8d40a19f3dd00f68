/*
 * Button listener that opens the export dialog's file browser for the walk file field, with the
 * flag set to false.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigStartListener implements ActionListener {

	final WalkExportDialog dialog;
	ConfigStartListener(WalkExportDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.browseFiles(dialog.walkFileField, false);
	}

}
