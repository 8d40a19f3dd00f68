package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;

/**
 * Tool bar layout that lines the items up along the bar and follows the bar's orientation when it
 * changes.
 */
class ToolBarLayout implements LayoutManager2, PropertyChangeListener
{
	final JToolBar toolBar;
	/**
	 * BoxLayout keeps its axis and target from construction, so a new one is made whenever the
	 * orientation changes. It must always be built for this toolBar.
	 */
	BoxLayout box;

	ToolBarLayout(JToolBar toolBar, int orientation)
	{
		this.toolBar = toolBar;
		setAxis(orientation);
	}

	private void setAxis(int orientation)
	{
		box = new BoxLayout(toolBar, orientation == JToolBar.VERTICAL ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// The new value arrives as an Integer holding JToolBar.HORIZONTAL or VERTICAL.
		if ("orientation".equals(e.getPropertyName()))
			setAxis(((Integer) e.getNewValue()).intValue());
	}

	/**
	 * BoxLayout reads the container's children itself, so nothing is tracked per component.
	 */
	public void addLayoutComponent(String name, Component comp) { }

	public void addLayoutComponent(Component comp, Object constraints) { }

	public void removeLayoutComponent(Component comp) { }

	/**
	 * All sizing and placing go to whichever box is current at the time of the call.
	 */
	public Dimension preferredLayoutSize(Container target) { return box.preferredLayoutSize(target); }

	public Dimension minimumLayoutSize(Container target) { return box.minimumLayoutSize(target); }

	public Dimension maximumLayoutSize(Container target) { return box.maximumLayoutSize(target); }

	public float getLayoutAlignmentX(Container target) { return box.getLayoutAlignmentX(target); }

	public float getLayoutAlignmentY(Container target) { return box.getLayoutAlignmentY(target); }

	public void invalidateLayout(Container target) { box.invalidateLayout(target); }

	public void layoutContainer(Container target) { box.layoutContainer(target); }
}
