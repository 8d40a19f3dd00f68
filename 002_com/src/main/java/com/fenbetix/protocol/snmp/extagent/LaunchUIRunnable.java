package com.fenbetix.protocol.snmp.extagent;

/**
 * A java.lang.Runnable implementation that opens the subagent frame.
 */
class LaunchUIRunnable extends SwingTaskRunnable
{
	LaunchUIRunnable(MainWindow owner, MainWindow window, Object arg)
	{
		super(owner, window, arg);
	}

	@Override
	public void run()
	{
		// arg must be a Demo, otherwise the cast throws.
		new SubagentFrame(owner, window, (Demo) arg);
	}
}
