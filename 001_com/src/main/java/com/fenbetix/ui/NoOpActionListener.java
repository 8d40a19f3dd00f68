/*
 * Action listener that keeps a DownSimulatorNode reference and does nothing when its action fires.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
	final DownSimulatorNode panel;

	NoOpActionListener(DownSimulatorNode panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
	}
}
