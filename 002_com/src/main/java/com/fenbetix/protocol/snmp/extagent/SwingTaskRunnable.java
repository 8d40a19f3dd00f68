package com.fenbetix.protocol.snmp.extagent;

/**
 * Base java.lang.Runnable that carries a target window and an argument.
 */
class SwingTaskRunnable implements Runnable
{
	/**
	 * Window the subclass acts on; owner is a separate window passed to subclasses.
	 */
	protected MainWindow swingset;
	protected Object obj;
	final MainWindow owner;

	public SwingTaskRunnable(MainWindow owner, MainWindow swingset, Object obj)
	{
		this.owner = owner;
		this.swingset = swingset;
		this.obj = obj;
	}

	/**
	 * Does nothing; subclasses supply the work.
	 */
	@Override
	public void run()
	{

	}
}
