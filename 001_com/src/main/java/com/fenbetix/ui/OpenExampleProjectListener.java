/*
 * Opens examples/all.prj under the application home directory; any exception thrown by either call
 * is only printed as a stack trace.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenExampleProjectListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			String appHome = SimMainFrame.getAppHomeDirectory();
			String examplesHome = appHome + "/examples/all.prj";
			SimMainFrame.openProject(examplesHome);
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

}
