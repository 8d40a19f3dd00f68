/*
 * Icon button that reports a vertical alignment of 0.5, which centres it within BoxLayout rows.
 */
package com.fenbetix.protocol.snmp.extagent;

import javax.swing.Icon;
import javax.swing.JButton;

class CenteredButton extends JButton {
	CenteredButton(MainWindow mainwindow, Icon icon) {
		super(icon);
		owner = mainwindow;
	}

	public float getAlignmentY() {
		return 0.5F;
	}
	
	private final MainWindow owner;
}
