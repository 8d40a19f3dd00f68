/*
 * Acts as the title bar of a dockable pane, tracking click focus, floating the pane's content in
 * its own frame, and docking it back into a split pane. A toolkit-wide mouse listener calls
 * handleFocusEvent, which recolours the gradient through setFocus and forwards a focus event.
 * During a drag, findDockingPaneAt locates the split pane under the pointer and
 * updateDropIndicator draws a thin line at the nearer edge of the target. dockAt then moves the
 * content before or after that target. doFloat records lastPane so that doDockAfterDbClicked can
 * restore the content, and it notifies docking listeners.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import com.collections.SwingUtils;

class DockTitleBar extends HeightProvider {

	static final Color NAVY = new Color(0, 0, 101);
	static final Color LIGHT_CYAN = new Color(200, 225, 225);
	static final Color GRAY = new Color(140, 140, 140);
	static final Color LIGHT_GRAY = new Color(195, 195, 195);

	Color focusStartColor = NAVY;
	Color focusEndColor = LIGHT_CYAN;
	Color unfocusStartColor = GRAY;
	Color unfocusEndColor = LIGHT_GRAY;

	/**
	 * The pane that currently holds the content; doFloat and dockAt remove the content from it
	 * before moving it.
	 */
	MultiSplitPane targetPane;
	int edgeMargin = 5;
	boolean dropOnEdge = false;

	/**
	 * dockingPane is the drop pane and dockedComponent the child under the pointer; clearState
	 * resets both to null after a drag.
	 */
	MultiSplitPane dockingPane;
	boolean dockFlag;
	boolean pendingFloat;
	boolean pendingDock = false;
	boolean drawRectWhenMousePressed = true;

	AppState ghostWindow;

	Point dragOffset;
	Dimension dragSize;

	Component dockedComponent;

	boolean floating;
	boolean dockable = true;
	boolean floatable = true;
	boolean draggable = true;
	boolean canLeaveDockingStation = true;
	// The FloatingFrame, if exists.
	FloatingFrame floatWindow;
	Frame parentFrame;
	/**
	 * The pane to return to on restore; it is null when the content came from the parent frame or
	 * was dropped on an edge.
	 */
	MultiSplitPane lastPane;

	boolean focused = false;

	ActionListener dockingListener = null;

	Cursor cursor;

	DockingPane dockState;

	public DockTitleBar(DockingPane dockState, String title, boolean dockable) {
		this(dockState, title, (Icon) null, GRAY, LIGHT_GRAY, dockable);
	}

	public DockTitleBar(DockingPane dockState, String title, Icon icon, boolean dockable) {
		this(dockState, title, icon, GRAY, LIGHT_GRAY, dockable);
	}

	public DockTitleBar(DockingPane dockState, String title) {
		this(dockState, title, false);
	}

	/**
	 * Shared by every title bar and created on the first indicator update, owned by the parent
	 * frame of whichever bar asks first.
	 */
	static BorderPane dropIndicator;

	public DockTitleBar(DockingPane dockState, String title, Icon icon, //
			Color start, Color end, boolean dockable) {
		super(dockState, title, icon, dockable, true);

		this.dockState = dockState;

		titleLabel.setForeground(Color.white);

		if (start != null && end != null) {
			setGradientBackground(start, end, !dockable);
		}

		addMouseListener(new MouseHandler(this));
		addMouseMotionListener(new MouseMotionHandler(this));

		// Registered with the Toolkit, so every mouse event in the application reaches this bar,
		// not only clicks on the bar itself.
		Toolkit.getDefaultToolkit().addAWTEventListener(new FocusWatcher(this), AWTEvent.MOUSE_EVENT_MASK);

	}

	public void setColors(Color start, Color end, Color unfocusedStart, Color unfocusedEnd) {
		focusEndColor = end;
		focusStartColor = start;
		unfocusEndColor = unfocusedEnd;
		unfocusStartColor = unfocusedStart;
	}

	void handleFocusEvent(AWTEvent ev) {
		final Object s = ev.getSource();
		final MouseEvent mev = (MouseEvent) ev;
		boolean focusFlag = false;
		// The pane counts as focused only while its content is visible and either the click lies
		// inside the content bounds, after converting the point to content coordinates, or the
		// event came from this bar's float window; any other click unfocuses it.
		if (content.isVisible()) {
			Point p = mev.getPoint();
			p = SwingUtilities.convertPoint((Component) ev.getSource(), p, content);
			if (content.contains(p)) {
				focusFlag = true;
			} else if (floatWindow != null && s == floatWindow) {
				focusFlag = true;
			}
		}
		setFocus(focusFlag);
		// The event type follows the focus state that setFocus has just stored, and dockState is
		// the source.
		processFocusEvent(new FocusEvent(dockState, (focused) ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocus(boolean f) {
		// Repainting happens only on a change, but the flag is stored on every call.
		if (focused != f) {
			// Without both focus colors the unfocused gradient is used.
			if (f && focusStartColor != null && focusEndColor != null) {
				setGradientBackground(focusStartColor, focusEndColor, !dockableFlag);
			} else if (unfocusStartColor != null && unfocusEndColor != null) {
				setGradientBackground(unfocusStartColor, unfocusEndColor, !dockableFlag);
			}
			repaint();
		}
		focused = f;
	}

	public synchronized void addDockingListener(ActionListener l) {
		if (l != null) {
			// AWTEventMulticaster chains the listeners, and a null argument is ignored.
			dockingListener = AWTEventMulticaster.add(dockingListener, l);
		}
	}

	public synchronized void removeDockingListener(ActionListener l) {
		if (l != null) {
			dockingListener = AWTEventMulticaster.remove(dockingListener, l);
		}
	}

	protected void processEvent(DockEvent e) {
		// Reading the field once means a concurrent removal cannot null it between the check and
		// the call.
		ActionListener listener = dockingListener;
		if (listener == null) {
			return;
		} else {
			listener.actionPerformed(e);
		}
	}

	/**
	 * Go back to it's original position. (if the pane has been floated or docked)
	 *
	 */
	public boolean doDockAfterDbClicked() {
		if (lastPane != null && dockable) {
			DockingPane dp = (DockingPane) content;

			// Saves the float window's screen position and size on the DockingPane before
			// restoring it.
			dp.floatLocation = floatWindow.getLocationOnScreen();
			dp.floatSize = floatWindow.getSize();
			// floating is cleared only if restore reports success; otherwise the pane stays
			// floating and false is returned.
			if (dp.restore()) {
				floating = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Set the pane to float.
	 */
	public void doFloat(Point location, boolean removeFromDockingPane, boolean refresh, boolean nicePlace) {
		doFloat(location, null, removeFromDockingPane, refresh, nicePlace);
	}

	@SuppressWarnings("deprecation") // for show()
	public void doFloat(Point location, Dimension size, boolean removeFromDockingPane, boolean refresh, boolean nicePlace) {
		// Built before anything moves, so the event carries the title bar's bounds from before the
		// float.
		DockEvent dockEvent = new DockEvent(dockState, 104, getBounds());

		if (nicePlace && targetPane != null && refresh) {
			dropOnEdge = targetPane.removePaneInternal(content);
		}

		// lastPane is captured only on the first float, so floating an already floating pane keeps
		// the original return target.
		if (!floating) {
			if (dockedComponent != parentFrame && !dropOnEdge) {
				lastPane = targetPane;
			} else {
				lastPane = null;
			}
		}

		// Without removal, the existing float window is reused and only relocated.
		if (removeFromDockingPane) {
			floatWindow = new FloatingFrame(parentFrame);
			floatWindow.add(content);

			content.setVisible(true);

			// With no size given, the content's preferred size is used.
			if (size == null) {
				size = content.getPreferredSize();
			}
			floatWindow.setSize(size);
		}

		floatWindow.setLocation(location);
		floating = true;
		pendingFloat = true;

		refreshLater();
		floatWindow.show();
		parentFrame.requestFocus();
		floatWindow.requestFocus();

		setFocus(true);

		processEvent(dockEvent);
	}

	void updateDropIndicator(MouseEvent e, Component target) {
		Point p = e.getPoint();
		p = SwingUtilities.convertPoint((Component) e.getSource(), p, target);

		Dimension targetSize = target.getSize();
		Point pt = null;
		Dimension dropSize = null;

		Point loc = target.getLocationOnScreen();
		Dimension targetPaneSize = target.getSize();

		// Orientation 0 gives a 2-pixel-high line across the docking pane; otherwise the line is 2
		// pixels wide. For example, with a target 200 high and the pointer at y=150, 150 > 100, so
		// the line sits at the target's bottom edge (loc.y + 200).
		if (dockingPane.getOrientation() == 0) {
			dropSize = new Dimension(dockingPane.getSize().width, 2);
			if (p.y > targetSize.height / 2) {
				pt = new Point(loc.x, loc.y + targetPaneSize.height);
			} else {
				pt = new Point(loc.x, loc.y);
			}
		} else {
			dropSize = new Dimension(2, dockingPane.getSize().height);
			if (p.x > targetSize.width / 2) {
				pt = new Point(loc.x + targetPaneSize.width, loc.y);
			} else {
				pt = new Point(loc.x, loc.y);
			}
		}

		if (dropIndicator == null) {
			dropIndicator = new BorderPane(parentFrame, Color.blue);
		}

		if (!dropIndicator.isVisible()) {
			dropIndicator.setVisible(true);
		}
		dropIndicator.setBounds(pt.x, pt.y, dropSize.width, dropSize.height);
		dropIndicator.repaint();
	}

	void updateLater() {
		SwingUtilities.invokeLater(new HideFrameTask(this));
	}

	/**
	 * Set this pane dockable or not
	 */
	public void setDockable(boolean b) {
		dockable = b;
	}

	/**
	 * Return true if this is dockalbe.
	 */
	public boolean isDockable() {
		return dockable;
	}

	/**
	 * Dock the pane at (x, y).
	 */
	void dockAt(Point p) {
		Component target = targetPane;
		float weight = 1f;

		// Moving within the same pane keeps the content's existing weight; otherwise it gets
		// weight 1.
		if (targetPane == dockingPane) {
			weight = targetPane.getWeight(content);
		}

		if (targetPane != null) {
			dropOnEdge = targetPane.removePaneInternal(content);
		}
		// The side is decided against the component under the pointer, not against targetPane.
		target = dockedComponent;

		Dimension size = target.getSize();

		// For example, with a target 300 wide and p.x = 200, 200 > 150, so the content is inserted
		// after the target.
		if (dockingPane.getOrientation() == 0) {
			if (p.y > size.height / 2) {
				dockingPane.addPaneAfter(content, dockedComponent, weight);
			} else {
				dockingPane.addPaneBefore(content, dockedComponent, weight);
			}
		} else {
			if (p.x > size.width / 2) {
				dockingPane.addPaneAfter(content, dockedComponent, weight);
			} else {
				dockingPane.addPaneBefore(content, dockedComponent, weight);
			}
		}

		lastPane = dockingPane;
		onDocked(dockingPane);
	}

	/**
	 * An empty hook called after each dockAt, open to overriding in the package.
	 */
	void onDocked(Container container) {

	}

	void layoutLater() {
		SwingUtilities.invokeLater(new DisposePopupTask(this));
	}

	/**
	 * Sleep for a while
	 */
	final void pause() {
		try {
			// Any interruption is swallowed, so the calling thread simply resumes.
			Thread.sleep(100);
		} catch (Exception e) {
		}
	}

	void refreshLater() {
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	/**
	 * Ends a drag: the ghost outline goes and the drop target is forgotten.
	 */
	void clearState() {
		// The dispose runs later on the event thread, while the drop target fields are cleared at
		// once.
		SwingUtilities.invokeLater(new DisposeStateTask(this));
		dockingPane = null;
		dockedComponent = null;
		pendingDock = false;
	}

	/**
	 * Creates the ghost window if needed and records the size of the pane.
	 */
	void startDrag(Point p) {
		Point pt = getLocationOnScreen();
		pt.x += p.x;
		pt.y += p.y;

		if (ghostWindow == null) {
			ghostWindow = new AppState(parentFrame);
		}

		// Records the content's current size for the drag.
		dragSize = content.getSize();

		if (!drawRectWhenMousePressed) {
			return;
		}
	}

	Point toPaneLocal(MultiSplitPane pane, Point p) {
		Point selfLoc = getLocationOnScreen();

		Point targetPaneLoc = pane.getLocationOnScreen();

		// Converts a point local to this bar into pane coordinates: with the bar at (500,300), the
		// pane at (400,200) and p = (10,5), the result is (110,105).
		return new Point(selfLoc.x - targetPaneLoc.x + p.x, selfLoc.y - targetPaneLoc.y + p.y);
	}

	/**
	 * Find the docking pane under the given point.
	 */
	final MultiSplitPane findDockingPaneAt(Point p) {
		Frame f = SwingUtils.getParentFrame(this);
		Point fPos = f.getLocationOnScreen();

		Point aPos = getLocationOnScreen();

		// The point is shifted into frame coordinates and the deepest component there is found,
		// then the search walks up its parents to the nearest MultiSplitPane; it returns null if
		// none encloses the point.
		Point fp = new Point(aPos.x + p.x - fPos.x, aPos.y + p.y - fPos.y);
		Component c = f.findComponentAt(fp);

		while (c != null) {
			if (c instanceof MultiSplitPane) {
				return (MultiSplitPane) c;
			}
			c = c.getParent();
		}
		return null;
	}

	/**
	 * Return true if this is floating, false otherwise.
	 */
	public boolean isFloating() {
		return floating;
	}

	/**
	 * Set this pane floatable or not.
	 */
	public void setFloatable(boolean b) {
		floatable = b;
	}

	/**
	 * Return true if this pane can be float, false otherwise.
	 */
	public boolean isFloatable() {
		return floatable;
	}

	/**
	 * Set this pane draggable or not.
	 */
	public void setDraggable(boolean b) {
		draggable = b;
	}

	/**
	 * Return true if this pane can be dragged, false otherwise.
	 */
	public boolean isDraggable() {
		return draggable;
	}

	public boolean getDrawRectWhenMousePressed() {
		return drawRectWhenMousePressed;
	}

	public void setDrawRectWhenMousePressed(boolean b) {
		drawRectWhenMousePressed = b;
	}

	public boolean canLeaveDockingStation() {
		return canLeaveDockingStation;
	}

	public void setCanLeaveDockingStation(boolean b) {
		canLeaveDockingStation = b;
	}
}
