/*
 * Runnable that loads a project file into the main frame's simulator container, showing a wait
 * cursor and status messages while it runs.
 */
package com.fenbetix.ui;

import java.awt.Cursor;

import com.fenbetix.util.AppLogger;

class LoadProjectTask implements Runnable {

	String projectPath;
	
	public LoadProjectTask(String projectPath) {
		this.projectPath = projectPath;
	}

	@Override
	public void run() {
		SimMainFrame.frame.setCursor( 
				  new Cursor(Cursor.WAIT_CURSOR) );
		
		try {
			SimMainFrame.setStatusMessage("To load project file: " +projectPath);
			SimMainFrame.sideRightPanel.getSimulatorContainer().loadNetwork(projectPath);
			SimMainFrame.setStatusMessage("Finished loading.");
		} catch(Exception e) {
			AppLogger.error(e);
		}
		
		
		// This runs after the catch, so the cursor is reset even when loading throws an Exception.
		SimMainFrame.frame.setCursor( 
				  new Cursor(Cursor.DEFAULT_CURSOR) );
		
	}

}
