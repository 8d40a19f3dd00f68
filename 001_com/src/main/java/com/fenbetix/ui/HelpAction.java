/*
 * Opens the PDF user guide from the application's doc folder with the desktop's default viewer.
 * Outside mode 0 it does nothing.
 */
package com.fenbetix.ui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class HelpAction implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			String appHomePath = SimMainFrame.getAppHomeDirectory();
			String helpPath = appHomePath + "/doc/SimulatorUserGuide.pdf";

			File file = new File(helpPath);
			if (SimMainFrame.mode != 0)
				return;
			if(!file.exists())
			{
				JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "Help doc not found");
				return;
			}
			Desktop desktop = Desktop.getDesktop();
			desktop.open(file);
		}
		catch (Exception e)
		{
			// Any failure, such as no desktop support or no registered viewer, shows a message and
			// is logged.
			JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "Couldn't open help doc");
			com.fenbetix.util.AppLogger.error("", e);
		}
	}
}
