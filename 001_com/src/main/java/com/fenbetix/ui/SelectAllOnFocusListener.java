/*
 * Focus listener that selects all text in a NewProjectDialog's IP address field each time focus is
 * gained, so typing replaces the old value; losing focus is ignored.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllOnFocusListener implements FocusListener {

	final NewProjectDialog dialog;

	SelectAllOnFocusListener(NewProjectDialog projectdialog) {
		this.dialog = projectdialog;
	}

	public void focusGained(FocusEvent focusevent) {
		NewProjectDialog.getIpAddressField(dialog).selectAll();
	}

	public void focusLost(FocusEvent focusevent) {
	}
}
