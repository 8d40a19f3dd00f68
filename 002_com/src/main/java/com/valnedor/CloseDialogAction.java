/*
 * Action listener that closes the given DockingPane each time it fires.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
	final DockingPane  dialog;

	CloseDialogAction(DockingPane  dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.close();		
	}
}
