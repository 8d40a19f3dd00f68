package com.melvavel.layout;

import com.collections.SwingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Divider - a bar between rows that can be dragged to resize them. While
 * dragging, a ghost window shows the new position, and listeners are told
 * about drags and releases.
 */
 
public class Divider extends SplitBar implements MouseListener, MouseMotionListener
{

	/**
	 * Component used as the reference for the lower boundary while dragging.
	 */
	private Component associatedComponent;

	/**
	 * When set, the ghost is not moved while the mouse is before the
	 * associated component.
	 */
	private boolean lowerBoundary2 = true;


	/**
	 * Listeners told about drags and releases.
	 */
	private Vector listeners;

	/**
	 * Set when the mouse is at the top/left edge; events then go to the
	 * previous bar.
	 */
	private boolean nearEdge = false;

	/**
	 * Sets the component which is beside the divider
	 */
	public void setAssociatedComponent(Component c)
	{
		associatedComponent = c;
	}

	/**
	 * The list is created on first add, so a divider with no listeners keeps it null.
	 */
	public void addListener(DividerListener l)
	{
		if (listeners == null)
			listeners = new Vector();
		listeners.add(l);
	}

	public void removeListener(DividerListener l)
	{
		if (listeners == null)
			return;
		listeners.remove(l);
	}

	/**
	 * Passes drag and release events to the listeners, for the previous bar
	 * instead of this one when the mouse is near the edge.
	 */
	public void notifyListeners(MouseEvent e)
	{
		// With no listener ever added there is nothing to tell.
		if (listeners == null)
			return;
		int id = e.getID();
		for (int i = 0; i < listeners.size(); i++)
		{
			DividerListener dl = (DividerListener) listeners.get(i);
			// The previous bar gets this bar's release position, so a listener handed it for an
			// edge release reads the same point.
			SplitBar releaseBar = getPreviousBar();
			if (releaseBar != null)
				releaseBar.releasePosition = releasePosition;

			if (id == MouseEvent.MOUSE_DRAGGED)
			{
				if (nearEdge)
					dl.mouseDragged(e, getPreviousBar());
				else
					dl.mouseDragged(e, this);
			}
			else if (id == MouseEvent.MOUSE_RELEASED)
			{
				if (nearEdge)
				{
					dl.mouseReleased(e, getPreviousBar());
				}
				else
					dl.mouseReleased(e, this);
			}
		}
	}

	@Override
	public void setIndex(int i) {
		index = i;
	}

	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * Sets whether dragging is limited by the associated component.
	 */
	public void setLowerBoundary(boolean b)
	{
		lowerBoundary2 = b;
	}

	/**
	 * Sets the previous bar
	 */
	@Override
	public void setPreviousBar(SplitBar prev)
	{
		previousBar = prev;
	}

	/**
	 * Returns the previous bar
	 */
	@Override
	public SplitBar getPreviousBar()
	{
		return previousBar;
	}

	/**
	 * Listens for mouse drag events.
	 *
	 * @param e - the mouse dragged event
	 */
	public void mouseDragged(MouseEvent e) {
		startDrag(e);
	}

	/**
	 * Moves the ghost window along with the mouse and notifies the listeners.
	 */
	@Override
	void startDrag(MouseEvent e)
	{
		if (!enabled)
			return;

		// Without a previous bar the top/left edge cannot be dragged
		if (getPreviousBar() == null && nearEdge)
			return;

		// Only one divider may drag at a time; the first one to get a drag event claims it until
		// stopDrag clears it.
		if (DragTracker.dragee == null)
			DragTracker.dragee = this;
		else if (DragTracker.dragee != this)
			return;

		// On older runtimes the cursor is set on the divider itself, otherwise on the enclosing
		// frame.
		if (SwingUtils.isOlderThanJDK13())
			setCursor(
						(orientation == 0)
						? resizeNCursor
						: resizeECursor);
		else
			findFrame(this).setCursor(
										(orientation == 0)
										? resizeNCursor
										: resizeECursor);

		Container parent = this.getParent();
		// Taken before the loop below moves parent up, so the clamping works in the direct
		// parent's frame.
		Point parentOnScreen = parent.getLocationOnScreen();

		// Find the top-level ancestor, which owns the ghost window
		while (parent.getParent() != null)
		{
			parent = parent.getParent();
		}
		// The ghost window and start bounds are made once per drag; later drag events only move
		// it.
		if (!ghostShown)
		{
			startBounds = this.getBounds();
			// The cast assumes the top-level ancestor is a Window.
			ghostWindow = new Window((Window) parent);
			ghostWindow.setBackground(this.getBackground().darker());
		}

		parent = this.getParent();

		Dimension dimension = parent.getSize();
		// Move the window to the mouse position
		Point onScreen = this.getLocationOnScreen();

		Insets parentInsets = parent.getInsets();

		// Only the length along the bar loses the insets; the other axis comes from the divider's
		// own bounds.
		if (orientation == 0)
			dimension.width -= parentInsets.right + parentInsets.left;
		else
			dimension.height -= parentInsets.top + parentInsets.bottom;

		Rectangle currentBounds = this.getBounds();
		int eX = e.getX();
		int eY = e.getY();

		// Events forwarded from another component are mapped into this divider's coordinates
		// first.
		if (e.getSource() != this)
		{
			Point ptsrc = SwingUtilities.convertPoint(
														(Component) e.getSource(),
														eX,
														eY,
														this);
			eX = ptsrc.x;
			eY = ptsrc.y;
		}

		// The ghost follows the mouse only along the drag axis: x for orientation 1, y for
		// orientation 0.
		int ghostX =
						onScreen.x
						+ ((orientation == 1)
						   ? eX : 0);
		int ghostY =
						onScreen.y
						+ ((orientation == 0)
						   ? eY : 0);

		// Keep the ghost inside the parent
		if (ghostX < parentOnScreen.x + parentInsets.left)
			ghostX = parentOnScreen.x + parentInsets.left;

		else if (orientation == 1)
			if (ghostX > parentOnScreen.x + dimension.width - currentBounds.width)
				ghostX =
								parentOnScreen.x + dimension.width
								- currentBounds.width;

		if (ghostY < parentOnScreen.y + parentInsets.top)
			ghostY = parentOnScreen.y + parentInsets.top;
		else if (orientation == 0)
			if (ghostY > parentOnScreen.y + dimension.height - currentBounds.height)
				ghostY =
								parentOnScreen.y + dimension.height
								- currentBounds.height;

		boolean withinBoundary = true;
		// A negative coordinate relative to the boundary component means the mouse is before it,
		// so the ghost stays where it is.
		if (lowerBoundary2)
		{
			Component boundaryComponent = null;
			if (nearEdge)
				boundaryComponent = ((Divider) getPreviousBar()).associatedComponent;
			else
				boundaryComponent = associatedComponent;

			if (orientation == 0)
			{
				eY = SwingUtilities.convertPoint(
													(Component) e.getSource(),
													e.getX(),
													e.getY(),
													boundaryComponent).y;
				if (eY < 0) withinBoundary = false;
			}
			else
			{
				eX = SwingUtilities.convertPoint(
													(Component) e.getSource(),
													e.getX(),
													e.getY(),
													boundaryComponent).x;
				if (eX < 0) withinBoundary = false;
			}

		}

		if (withinBoundary)
		{
			int ghostWidth = currentBounds.width;
			int ghostHeight = currentBounds.height;
			// A zero-sized ghost is widened to one pixel on that side.
			if (ghostWidth == 0)
				ghostWidth = 1;
			if (ghostHeight == 0)
				ghostHeight = 1;
			this.ghostWindow.setBounds(
										ghostX,
										ghostY,
										(orientation == 1)
										? ghostWidth
										: dimension.width,
										(orientation == 0)
										? ghostHeight
										: dimension.height);
		}

		if (!ghostShown)
		{
			ghostWindow.setVisible(true);
			ghostShown = true;
		}

		// Listeners are told on every drag event, even when the ghost did not move.
		notifyListeners(e);
	}

	/**
	 * Does nothing.
	 *
	 * @param e - the mouse entered event
	 */
	public void mouseEntered(MouseEvent e) {}
	/**
	 * Shows the resize cursor when the mouse is within two pixels of an
	 * edge of the divider.
	 *
	 * @param e - the mouse moved event
	 */
	public void mouseMoved(MouseEvent e)
	{
		Component src = (Component)e.getSource();

		int x = e.getX();
		int y = e.getY();

		Dimension d = src.getSize();

		boolean doChange = false;

		SplitBar prev = getPreviousBar();

		// nearEdge only changes while the mouse is at one of the edges
		if (orientation == 0)
		{
			// Within two pixels of either edge counts as at the edge; nearEdge is true only for
			// the top/left one.
			if (!(d.height - y > 2) || !(y > 2))
			{
				doChange = true;
				nearEdge = !(y > 2);
			}
		}
		else
		{
			if (!(d.width - x > 2) || !(x > 2))
			{
				doChange = true;
				nearEdge = !(x > 2);
			}
		}

		// The top/left edge only resizes when there is a previous bar
		if (prev == null && nearEdge)
			doChange = false;

		// Leaving both edges restores the default cursor but leaves nearEdge as it was.
		if (!doChange)
			((Component) e.getSource()).setCursor(defaultCursor);
		else
		{
			if (orientation == 0)
				((Component) e.getSource()).setCursor(resizeNCursor);
			else
				((Component) e.getSource()).setCursor(resizeECursor);
			onMouseEntered(e);
		}
	}

	/**
	 * Shows the resize cursor and marks the divider as pressed.
	 *
	 * @param e The mouse event that triggered this.
	 */
	@Override
	void onMouseEntered(MouseEvent e)
	{
		// While any divider drags, hover feedback is not shown.
		if (DragTracker.dragee != null)
			return;
		if (!enabled)
			return;
		setCursor(
					(orientation == 0)
					? resizeNCursor
					: resizeECursor);

		// The pressed state is set by hovering at an edge, before any button is pressed.
		pressed = true;

		invalidate();
		validate();
		repaint();
	}

	/**
	 * Restores the default cursor and clears the pressed state.
	 */
	@Override
	void onMouseExited(MouseEvent e)
	{
		if (DragTracker.dragee != null)
			return;
		if (!enabled)
			return;
		setCursor(defaultCursor);
		pressed = false;
		invalidate();
		validate();
		repaint();
	}
	/**
	 * Ends a drag on mouse release.
	 *
	 * @param m - the mouse released event
	 */
	public void mouseReleased(MouseEvent m)
	{
		stopDrag(m);
	}

	/**
	 * move this divider to the ghost's location and notify
	 * any listeners
	 */
	@Override
	void stopDrag(MouseEvent e)
	{
		if (!enabled)
			return;
		// A release with no drag in progress, or for another divider's drag, is ignored.
		if (!ghostShown)
			return;
		if (DragTracker.dragee != this)
			return;
		DragTracker.dragee = null;

		// The ghost's screen position is read before it is disposed, then made relative to the
		// parent.
		Point p = ghostWindow.getLocationOnScreen();
		Point c = getParent().getLocationOnScreen();

		p = new Point(p.x - c.x, p.y - c.y);

		ghostWindow.setVisible(false);
		ghostWindow.dispose();
		ghostWindow = null;
		ghostShown = false;

		Rectangle local = this.getBounds();

		local.x += (orientation == 1) ? e.getX() : 0;
		local.y += (orientation == 0) ? e.getY() : 0;

		// Set before notifyListeners, which copies it onto the previous bar.
		releasePosition = p;

		setLocation(p);

		setCursor(defaultCursor);
		if (!SwingUtils.isOlderThanJDK13())
			findFrame(this).setCursor(defaultCursor);
		shiftComponents();
		pressed = false;
		invalidate();
		getParent().validate();
		DragTracker.dragee = null;
		notifyListeners(e);

	}


	/**
	 * Does nothing.
	 *
	 * @param e - the mouse pressed event
	 */
	public void mousePressed(MouseEvent e) {}



	/**
	 * Does nothing.
	 *
	 * @param e - the mouse clicked event
	 */
	public void mouseClicked(MouseEvent e) {}

	/**
	 * Does nothing.
	 *
	 * @param e - the mouse exited event
	 */
	public void mouseExited(MouseEvent e) {}
}
