package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.fenbetix.util.NetworkConfigManager;
import com.valnedor.BorderUtils;

/**
  * Creates and displays the Manage Virtual IP dialog.
  * The feature is only available on Windows and Linux.
  */
final class ManageVirtualIpListener implements ActionListener{
    /**
      * Invoked when an action occurs.
	  *
	  * @param e the event object
      */
    @Override
    public void actionPerformed(ActionEvent e){

		// Mode 0 accepts Linux or Windows; other modes accept only Linux.
		boolean win16Mode = SimMainFrame.mode == 0;
		boolean supported = NetworkConfigManager.isLinux();
		if (win16Mode && !supported) {
			supported = NetworkConfigManager.isWindows();
		}
		if (!supported) {
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "This feature is only supported on Windows and Linux", "Info",
			  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ManageVirtualIpDialog dialog = new ManageVirtualIpDialog();
		dialog.pack();
		BorderUtils.centerOnScreen(dialog);
		dialog.setVisible(true);
		// Outside mode 0 the unsupported message still appears after the dialog closes.
		if (win16Mode) {		
			return;
		}	
		JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "This feature is only supported on Windows and Linux", "Info",
		  JOptionPane.INFORMATION_MESSAGE);		
    }
}
