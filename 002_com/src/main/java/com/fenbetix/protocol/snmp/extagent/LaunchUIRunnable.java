package com.fenbetix.protocol.snmp.extagent;

/**
 * A java.lang.Runnable implementation that opens the subagent frame.
 */
class LaunchUIRunnable extends SwingTaskRunnable
{
	LaunchUIRunnable(MainWindow owner, MainWindow swingset, Object obj)
	{
		super(owner, swingset, obj);
	}

	@Override
	public void run()
	{
		// obj must be a Demo, otherwise the cast throws.
		new SubagentFrame(owner, swingset, (Demo) obj);
	}
}
