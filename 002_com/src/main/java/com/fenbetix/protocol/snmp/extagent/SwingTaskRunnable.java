package com.fenbetix.protocol.snmp.extagent;

/**
 * Base java.lang.Runnable that carries a target window and an argument.
 */
class SwingTaskRunnable implements Runnable
{
	/**
	 * Window the subclass acts on; owner is a separate window passed to subclasses.
	 */
	protected MainWindow window;
	protected Object arg;
	final MainWindow owner;

	public SwingTaskRunnable(MainWindow owner, MainWindow window, Object arg)
	{
		this.owner = owner;
		this.window = window;
		this.arg = arg;
	}

	/**
	 * Does nothing; subclasses supply the work.
	 */
	@Override
	public void run()
	{

	}
}
