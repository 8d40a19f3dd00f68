/*
 * Opens the "Record SNMP Agent Data" dialog, building it only once and keeping it in
 * SimMainFrame.sessionState so that later clicks show the same instance again.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.AppLogger;
import com.valnedor.BorderUtils;

final class RecordAgentAction implements ActionListener {

	public void actionPerformed(ActionEvent actionevent) {
		int j = SimMainFrame.mode;
		try {
			AgentPropertiesDialog dialog1 = SimMainFrame.sessionState;
			if (j == 0) {
				// On first use the new dialog is built, sized, centered and shown, and the method
				// stops there.
				if (dialog1 == null) {
					AgentPropertiesDialog dialog = new AgentPropertiesDialog(
							SimMainFrame.getMainFrame(),
							"Record SNMP Agent Data", true);
					SimMainFrame.sessionState = dialog;
					dialog.pack();
					BorderUtils.centerOnScreen(dialog);
					dialog.setVisible(true);
					if (j == 0)
						return;
				}
				dialog1 = SimMainFrame.sessionState;
			}
			dialog1.setVisible(true);
		} catch (Exception _ex) {
			// Any failure while building or showing the dialog is logged instead of being thrown
			// to the event thread.
			AppLogger.error("Error occurred.", _ex);
		}
	}
}
