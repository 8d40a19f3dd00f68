package com.fenbetix.protocol.snmp.extagent;

/**
 * A java.lang.Runnable implementation for showing the main user application.
 */
class ShowAppRunnable implements Runnable
{
	final MainWindow app;

	ShowAppRunnable(MainWindow app)
	{
		this.app = app;
	}

	@Override
	public void run()
	{
		// Main UI is shown before the splash is hidden, so the screen is never left blank.
		app.showUIApp();
		app.hideSplash();
	}
}
