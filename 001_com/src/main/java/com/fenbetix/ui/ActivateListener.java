/*
 * Action listener bound to one AboutDialog that closes that dialog through AboutDialog.closeDialog
 * when fired.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateListener implements ActionListener {

	final AboutDialog dialog;

	ActivateListener(AboutDialog aboutdialog) {
		this.dialog = aboutdialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		AboutDialog.closeDialog(dialog);
	}
}
