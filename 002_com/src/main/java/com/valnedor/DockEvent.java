package com.valnedor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Tells the docking listeners of a title bar that its pane was floated or docked; bounds are the
 * title bar's bounds before the move.
 */
class DockEvent extends ActionEvent
{
	final Rectangle bounds;

	DockEvent(DockingPane source, int id, Rectangle bounds)
	{
		// No command string; the id tells floating from docking.
		super(source, id, null);
		this.bounds = bounds;
	}
}
