/*
 * Button listener that opens the export dialog's file browser for the MIBs field, passing true as
 * the flag.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigForceListener implements ActionListener {

	final WalkExportDialog dialog;

	ConfigForceListener(WalkExportDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.browseFiles(dialog.mibsField, true);
	}

}
