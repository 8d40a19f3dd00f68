package com.valnedor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Drag feedback of a DockTitleBar: the ghost outline follows the pointer, and over a pane of a
 * MultiSplitPane the drop indicator shows where the dragged pane would dock.
 */
class MouseMotionHandler extends MouseMotionAdapter
{
	final DockTitleBar owner;

	MouseMotionHandler(DockTitleBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		DockTitleBar t = owner;
		// Only a drag that MouseHandler started on this bar is followed.
		if (t.ghostWindow == null || t.dragOffset == null)
			return;
		// Any followed drag marks a pending drop, so the release acts on it.
		t.pendingDock = true;
		Point s = e.getLocationOnScreen();
		// Pointer at (500, 300) with offset (20, 8) puts the ghost at (480, 292).
		t.ghostWindow.setBounds(s.x - t.dragOffset.x, s.y - t.dragOffset.y, t.dragSize.width, t.dragSize.height);

		MultiSplitPane pane = t.dockable ? t.findDockingPaneAt(e.getPoint()) : null;
		if (pane != null)
		{
			Component target = pane.getComponentAt(t.toPaneLocal(pane, e.getPoint()));
			// Neither the station itself nor the dragged content can be a target.
			if (target != null && target != pane && target != t.content)
			{
				t.dockingPane = pane;
				t.dockedComponent = target;
				t.updateDropIndicator(e, target);
				// Over a target the ghost shows docking, not floating.
				t.ghostWindow.setFloatable(false);
				return;
			}
		}
		// Cleared away from a target, so a release here floats the pane instead of docking it.
		t.dockingPane = null;
		t.dockedComponent = null;
		t.updateLater();
		t.ghostWindow.setFloatable(true);
	}
}
