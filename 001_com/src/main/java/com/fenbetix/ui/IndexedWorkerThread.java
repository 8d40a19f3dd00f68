/*
 * Thread subclass that carries an index and the project node menu that created it.
 */
package com.fenbetix.ui;

class IndexedWorkerThread extends Thread
{
	int	index;
	final ProjectNodeMenu owner;

	public IndexedWorkerThread(ProjectNodeMenu projectNodeMenu, int i)
	{
		this.owner = projectNodeMenu;
		this.index = i;
	}

	public void run()
	{
	}
}
