/*
 * Action listener for a WalkConvertDialog button that opens a single-selection file chooser and
 * writes the chosen path into that dialog's walk-file field.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseWalkListener implements ActionListener {
	
	final WalkConvertDialog dialog;

	BrowseWalkListener(WalkConvertDialog dialog) {
		this.dialog = dialog;		
	}

	public void actionPerformed(ActionEvent actionevent) {
		WalkConvertDialog.browseFor(dialog, WalkConvertDialog
				.getWalkField(dialog), false);
	}
}
