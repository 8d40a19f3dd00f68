/*
 * Opens the help dialog owned by the main frame, passing this listener to it, sized 600 by 500 and
 * placed relative to its owner.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpAction implements ActionListener {

	final VirtualIpDialog owner;

	HelpAction(VirtualIpDialog dialog) {
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		HelpDialog2 dialog = new HelpDialog2(this,
				SimMainFrame.getFrame(), "Help", true);
		dialog.setSize(600, 500);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

}
