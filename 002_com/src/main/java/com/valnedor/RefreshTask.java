package com.valnedor;

/**
 * Runs after a float: lays out the frame the pane left once, and the floating window.
 */
class RefreshTask implements Runnable
{
	final DockTitleBar owner;

	RefreshTask(DockTitleBar owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		// Only the first queued run does the work. It clears the flag, so any later run returns at
		// once.
		if (!owner.pendingFloat)
			return;
		owner.pendingFloat = false;
		if (owner.parentFrame != null)
		{
			owner.parentFrame.validate();
			owner.parentFrame.repaint();
		}
		if (owner.floatWindow != null)
			owner.floatWindow.validate();
	}
}
