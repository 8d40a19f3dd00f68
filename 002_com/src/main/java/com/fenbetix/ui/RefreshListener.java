/*
 * Button listener that calls the virtual IP dialog's addIps on each action.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final VirtualIpDialog dialog;

	RefreshListener(VirtualIpDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.addIps();
	}

}
