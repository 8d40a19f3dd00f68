/*
 * Action that hides the owner SplitButton's popup menu and clears its hovering flag.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePopupAction implements ActionListener {
	final SplitButton owner;

	HidePopupAction(SplitButton owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.popupMenu.setVisible(false);
		owner.hovering = false;
	}
	
}
