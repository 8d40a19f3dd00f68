/*
 * Button listener that starts the search of its SearchDeviceDialog by passing the stored dialog to
 * the static runSearch.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener {
	final SearchDeviceDialog dialog;

	AcceptActionListener(SearchDeviceDialog searchDeviceDialog) {
		this.dialog = searchDeviceDialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		SearchDeviceDialog.runSearch(dialog);
	}
}
