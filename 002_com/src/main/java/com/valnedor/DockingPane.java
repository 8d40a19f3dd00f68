package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A pane with a title bar (DockTitleBar) over its component, or beside it with a vertical title.
 * The title bar's close button closes the pane; by the title bar the pane can be floated in its
 * own window and docked again.
 */
public class DockingPane extends JPanel
{
	DockTitleBar titleBar;
	Component component;
	/** Where and how big the pane was when it last floated. */
	Point floatLocation;
	Dimension floatSize;

	public DockingPane(Component comp, String title, Icon icon, boolean vertical)
	{
		super(new BorderLayout());
		component = comp;
		titleBar = new DockTitleBar(this, title, icon, vertical);
		// CloseDialogAction receives the title bar's actions, which include its close button.
		titleBar.addActionListener(new CloseDialogAction(this));
		add(titleBar, vertical ? BorderLayout.WEST : BorderLayout.NORTH);
		add(comp, BorderLayout.CENTER);
	}

	public HeightProvider getTitleBar()
	{
		return titleBar;
	}

	public Component getComponent()
	{
		return component;
	}

	/**
	 * Takes the pane out of its docking station or container; a floating pane's window goes.
	 */
	public void close()
	{
		Container parent = getParent();
		// A station removes the pane through removePane; any other container is validated and
		// repainted here.
		if (parent instanceof MultiSplitPane)
			((MultiSplitPane) parent).removePane(this);
		else if (parent != null)
		{
			parent.remove(this);
			parent.validate();
			parent.repaint();
		}
		// Runs after the removal, so the floating window is laid out without the pane.
		if (titleBar.floating)
			titleBar.layoutLater();
	}

	/**
	 * Docks a floating pane back into the station it came from; false when there is none.
	 */
	public boolean restore()
	{
		// False when the title bar has no lastPane.
		MultiSplitPane station = titleBar.lastPane;
		if (station == null)
			return false;
		// The pane goes back as the station's last pane.
		station.addLast(this, 1f);
		titleBar.layoutLater();
		return true;
	}
}
