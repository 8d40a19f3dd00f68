package com.fenbetix.protocol.snmp.extagent;

/**
 * A java.lang.Runnable implementation that sets the status text of the window.
 */
class SetTextRunnable extends SwingTaskRunnable
{
	SetTextRunnable(MainWindow owner, MainWindow swingset, Object obj)
	{
		super(owner, swingset, obj);
	}

	@Override
	public void run()
	{
		// obj must be a String; null clears the status text.
		swingset.statusField.setText((String) obj);
	}
}
