/*
 * Shows the given main window's splash screen when run and holds no other state.
 */
package com.fenbetix.protocol.snmp.extagent;

/**
 * Launch the Splash Screen.
 */
class SplashRunnable implements Runnable
{
	final MainWindow app;

	SplashRunnable(MainWindow app)
	{
		this.app = app;
	}

	@Override
	public void run()
	{
		app.showSplashScreen();
	}
}
