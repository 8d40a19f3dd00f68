package com.valnedor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a floating window when it is closed.
 */
class WindowCloseListener extends WindowAdapter
{
	final FloatingFrame frame;

	WindowCloseListener(FloatingFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		// Closing releases the floating window instead of only hiding it.
		frame.dispose();
	}
}
