package com.valnedor;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

/**
 * Watches the mouse presses of the whole application, so the title bar shows whether its pane
 * holds the focus.
 */
class FocusWatcher implements AWTEventListener
{
	final DockTitleBar owner;

	FocusWatcher(DockTitleBar owner)
	{
		this.owner = owner;
	}

	public void eventDispatched(AWTEvent ev)
	{
		// Only presses are passed on; owner gets them from anywhere in the application and must
		// tell whether they hit its pane.
		if (ev.getID() == MouseEvent.MOUSE_PRESSED)
			owner.handleFocusEvent(ev);
	}
}
