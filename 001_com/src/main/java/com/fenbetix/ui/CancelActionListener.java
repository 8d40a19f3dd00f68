/*
 * Button listener that closes its SearchDeviceDialog by disposing it, without running a search.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final SearchDeviceDialog dialog;

	CancelActionListener(SearchDeviceDialog searchDeviceDialog) {
		this.dialog = searchDeviceDialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		dialog.dispose();
	}
}
