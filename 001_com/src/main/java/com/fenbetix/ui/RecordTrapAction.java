/*
 * Builds a new "Record Snmp Trap Data" dialog on every click, sizes it with pack, centers it on
 * screen and shows it.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valnedor.BorderUtils;

final class RecordTrapAction implements ActionListener {

	public void actionPerformed(ActionEvent actionevent) {
		TrapRecordDialog traprecorddialog = new TrapRecordDialog(
				SimMainFrame.getMainFrame(), "Record Snmp Trap Data", true);
		traprecorddialog.pack();
		BorderUtils.centerOnScreen(traprecorddialog);
		traprecorddialog.setVisible(true);
	}
}
