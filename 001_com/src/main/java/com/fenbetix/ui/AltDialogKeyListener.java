/*
 * Key listener for a SearchDeviceDialog: when SimMainFrame.mode is 0, Enter runs the search and
 * Escape disposes the dialog; in other modes Enter disposes it and no key runs a search.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AltDialogKeyListener extends KeyAdapter {
	final SearchDeviceDialog dialog;

	AltDialogKeyListener(SearchDeviceDialog searchDeviceDialog) {
		this.dialog = searchDeviceDialog;
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
		int keyCode = keyevent.getKeyCode();
		int closeKey = KeyEvent.VK_ENTER;
		if (SimMainFrame.mode == 0) {
			if (keyCode == KeyEvent.VK_ENTER) {
				SearchDeviceDialog.runSearch(dialog);
				return;
			}
			closeKey = KeyEvent.VK_ESCAPE;
		}
		if (keyCode == closeKey)
			dialog.dispose();
	}
}
