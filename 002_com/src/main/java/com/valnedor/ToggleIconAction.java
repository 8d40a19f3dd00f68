/*
 * Action listener that toggles the target ComponentGroup's icon each time it fires.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleIconAction implements ActionListener {
	final ComponentGroup target;

	ToggleIconAction(ComponentGroup target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.toggleIcon();		
	}
}
