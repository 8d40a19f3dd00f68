package com.valnedor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the application when the frame is closed (StatusFrame.setExitOnClose).
 */
class ExitOnCloseListener extends WindowAdapter
{
	final StatusFrame frame;

	ExitOnCloseListener(StatusFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		frame.dispose();
		// The window is disposed before exit; exit(0) ends the whole JVM, other windows included.
		System.exit(0);
	}
}
