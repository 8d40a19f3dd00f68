/*
 * Runnable that loads a named network into the simulator container while the main frame shows a
 * wait cursor.
 */
package com.fenbetix.ui;

import java.awt.Cursor;

class NetworkLoadTask implements Runnable
{
	String networkName;
	
	public NetworkLoadTask(String networkName)
	{
		this.networkName = networkName;
	}
	
	public void run()
	{
		Cursor cursor = SimMainFrame.getMainFrame().getCursor();
		SimMainFrame.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			SimMainFrame.getRightPanelInstance().getSimulatorContainer().loadNetwork(networkName);
		}
		catch(Exception ex)
		{
			 com.fenbetix.util.AppLogger.error(ex);
		}
		// The earlier cursor comes back even when loading fails, because the exception is only
		// logged.
		SimMainFrame.getMainFrame().setCursor(cursor);
	}

}
