package com.fenbetix.protocol.snmp.extagent;

/**
 * A java.lang.Runnable implementation that sets the status text of the window.
 */
class SetTextRunnable extends SwingTaskRunnable
{
	SetTextRunnable(MainWindow owner, MainWindow window, Object arg)
	{
		super(owner, window, arg);
	}

	@Override
	public void run()
	{
		// arg must be a String; null clears the status text.
		window.statusField.setText((String) arg);
	}
}
