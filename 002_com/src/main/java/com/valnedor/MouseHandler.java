package com.valnedor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.collections.SwingUtils;

/**
 * Mouse listener of a DockTitleBar. A double click floats the pane, or docks a floating pane back
 * where it came from; a press starts a drag, and the release docks the pane beside the component
 * under the pointer in a MultiSplitPane, or else floats it at the pointer.
 */
class MouseHandler extends MouseAdapter
{
	final DockTitleBar owner;

	MouseHandler(DockTitleBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only even click counts act: 2 and 4 do, 3 does not.
		if (e.getClickCount() % 2 != 0)
			return;
		if (owner.floating)
		{
			owner.doDockAfterDbClicked();
			return;
		}
		if (!owner.floatable)
			return;
		DockingPane pane = (DockingPane) owner.content;
		// Reopens where the pane last floated, else where it now sits on screen, which requires it
		// to be showing.
		Point p = pane.floatLocation != null ? pane.floatLocation : pane.getLocationOnScreen();
		// floatSize may still be null if the pane never floated; it is passed on as is.
		owner.doFloat(p, pane.floatSize, true, true, true);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!owner.draggable)
			return;
		// Where the press hit the bar, so the ghost and a floated window keep the pointer at that
		// spot.
		owner.dragOffset = e.getPoint();
		owner.targetPane = SwingUtils.getParentSplitPane(owner.content);
		owner.parentFrame = SwingUtils.getParentFrame(owner.content);
		owner.startDrag(e.getPoint());
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		DockTitleBar t = owner;
		// pendingDock is set only by MouseMotionHandler, so a press and release without a drag
		// just clear the state.
		if (t.pendingDock)
		{
			t.updateLater();
			if (t.dockingPane != null && t.dockedComponent != null)
			{
				boolean wasFloating = t.floating;
				// The drop point is converted into the target component's coordinates.
				t.dockAt(SwingUtilities.convertPoint(t, e.getPoint(), t.dockedComponent));
				if (wasFloating)
					t.layoutLater();
				t.dockingPane.revalidate();
				t.dockingPane.repaint();
			}
			else if (t.floatable && t.canLeaveDockingStation)
			{
				Point p = e.getLocationOnScreen();
				// Top-left corner placed so the pointer keeps its press offset.
				p.translate(-t.dragOffset.x, -t.dragOffset.y);
				t.doFloat(p, t.dragSize, !t.floating, true, !t.floating);
			}
		}
		// Runs on every release, whether the pane docked, floated or did neither.
		t.clearState();
	}
}
