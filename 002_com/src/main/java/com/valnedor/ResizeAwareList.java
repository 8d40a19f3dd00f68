package com.valnedor;

import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * a JList which calls {@link #onResize()} whenever the list component is
 * resized.
 */
public
class ResizeAwareList extends JList
{
	public
	ResizeAwareList(ListModel dataModel)
	{
		super(dataModel);
		this.initEvents();
	}

	public
	ResizeAwareList(Object[] listData)
	{
		super(listData);
		this.initEvents();
	}

	public
	ResizeAwareList(Vector listData)
	{
		super(listData);
		this.initEvents();
	}

	public
	ResizeAwareList()
	{
		this.initEvents();
	}

	private void
	initEvents()
	{
		// The 101L mask is passed to enableEvents, so component events reach processComponentEvent
		// even without listeners.
		this.enableEvents(101L);
	}

	@Override
	protected void
	processComponentEvent(ComponentEvent event)
	{
		// Resize events additionally trigger onResize; all component events are passed on to
		// super so registered listeners still receive them.
		super.processComponentEvent(event);
		if (event.getID() == ComponentEvent.COMPONENT_RESIZED)
		{
			this.onResize();
		}
	}

	/**
	 * A method which is triggered on each resize of the list component. This
	 * method has no implementation unless it is overriden in a subclass.
	 */
	protected void
	onResize()
	{
	}

	/**
	 * sets the visible row count so that the list items fit into the given
	 * number of columns.
	 */
	public void setVisibleColumnCount(int columns)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		int itemCount = columns;
		if (!compatMode)
		{
			// A column count of zero is raised to 1 to avoid dividing by zero.
			if (itemCount == 0)
			{
				columns = 1;
			}
			itemCount = this.getModel().getSize();
		}
		int rows = itemCount / columns;
		if (!compatMode)
		{
			// Any remainder needs one more row: 7 items in 3 columns give 3 rows.
			if (itemCount % columns != 0)
			{
				rows++;
			}
			this.setVisibleRowCount(rows);
		}
	}
}
