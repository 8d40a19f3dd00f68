/*
 * Lets the user pick a license file, copies it to license.dat in the launcher's home directory,
 * and shows a success message only if the launcher verifies the copy.
 */
package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.AppUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class LicenseAction extends AbstractAction {
	   
	MainWindow builder = null;
    
	final MainWindow owner;
    
	protected LicenseAction(MainWindow extagentbuilder, MainWindow builder) {
        super("LicenseAction");
        this.owner = extagentbuilder;
        this.builder = builder;
    }
	public void actionPerformed(ActionEvent actionevent) {
	    EvalTimer[] timers = Demo.getTimers();
	    try {
    	    final File licenseFile = ProcessLauncher.chooseFile();
            // A null choice returns here only when Demo timers exist.
            if (timers != null && licenseFile == null) return;
    	    if (!licenseFile.exists()) {
        		JOptionPane.showMessageDialog(null, "File not found", "Error", JOptionPane.ERROR_MESSAGE);
        		return;
    	    }
    	    
    	    // The destination name is fixed, so every applied license is copied to the same
    	    // license.dat path.
    	    String licenseDest = ProcessLauncher.getHomeDirectory() + File.separator + "license.dat";        	    
    		AppUtil.copyFile(licenseFile, new File(licenseDest));
    		boolean success = ProcessLauncher.verifyLicenseFile(licenseDest);
    		// A failed verification shows no message here.
    		if (success) {
    		    JOptionPane.showMessageDialog(null, "License file has been successfully applied!", "Info", JOptionPane.INFORMATION_MESSAGE);        		    
    		}
        } catch (IOException e) {
            // Every IOException raised in the try block gets the same file-not-found message.
            JOptionPane.showMessageDialog(null, "File not found", "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

}
