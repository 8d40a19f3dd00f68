/*
 * Action listener that opens the GenerateDataDialog UI with the main frame as owner.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowImportDialogListener implements ActionListener {

	public void actionPerformed(ActionEvent actionevent) {
		GenerateDataDialog.createAndShowUI(SimMainFrame.getMainFrame());		
	}
}
