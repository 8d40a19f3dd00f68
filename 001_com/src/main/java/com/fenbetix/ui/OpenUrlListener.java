/*
 * Action listener that opens the text of an AboutDialog's link button in the system browser
 * through BrowserLauncher; any failure is only printed as a stack trace.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class OpenUrlListener implements ActionListener {

	final AboutDialog dialog;

	OpenUrlListener(AboutDialog aboutdialog) {
		this.dialog = aboutdialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		try {
			BrowserLauncher.openURL(dialog.linkButton.getText());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
