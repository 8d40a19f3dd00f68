package com.melvavel.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a split container whose children are panes with SplitBars between them: orientation
 * 0 stacks them top to bottom, 1 puts them side by side. The panes first share the length
 * equally; after that every bar stays where it was dropped and each pane fills the room up to the
 * next bar. Hidden panes take no room.
 */
public class DragTracker implements LayoutManager
{
	/** The bar being dragged; only one bar drags at a time. */
	public static Component dragee;

	protected final int orientation;
	/**
	 * -1 matches no component count, so the first layout is always fresh.
	 */
	private int placedCount = -1;

	public DragTracker(int orientation)
	{
		this.orientation = orientation;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private int thickness(Component bar)
	{
		Dimension d = bar.getPreferredSize();
		// The smaller side of the preferred size is the thickness, whatever the orientation.
		return Math.min(d.width, d.height);
	}

	private int along(Component c)
	{
		return orientation == 0 ? c.getY() : c.getX();
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int across = orientation == 0 ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
		int start = orientation == 0 ? in.top : in.left;
		int end = orientation == 0 ? parent.getHeight() - in.bottom : parent.getWidth() - in.right;
		Component[] cs = parent.getComponents();
		// Fresh on the first layout and whenever the number of children changes: the panes share
		// equally again and dropped bar positions are forgotten.
		boolean fresh = cs.length != placedCount;
		placedCount = cs.length;

		int bars = 0, panes = 0;
		for (int i = 0; i < cs.length; i++)
		{
			if (cs[i] instanceof SplitBar)
				bars += thickness(cs[i]);
			else if (cs[i].isVisible())
				panes++;
		}
		// Length 400, two 5-pixel bars, three panes: (400 - 10) / 3 = 130 each; with 401 the spare
		// pixel stays unused at the end.
		int share = panes == 0 ? 0 : (end - start - bars) / panes;

		int pos = start;
		for (int i = 0; i < cs.length; i++)
		{
			Component c = cs[i];
			int size;
			if (c instanceof SplitBar)
			{
				size = thickness(c);
				if (!fresh)
					pos = Math.max(pos, Math.min(along(c), end - size));
			}
			else if (!c.isVisible())
				size = 0;
			else if (fresh)
				size = share;
			else
			{
				int next = end;
				for (int j = i + 1; j < cs.length; j++)
					if (cs[j] instanceof SplitBar)
					{
						// Reads the next bar's position before this pass moves it.
						next = Math.min(along(cs[j]), end);
						break;
					}
				// A pane whose next bar lies before pos gets size 0 rather than a negative size.
				size = Math.max(0, next - pos);
			}
			if (orientation == 0)
				c.setBounds(in.left, pos, across, size);
			else
				c.setBounds(pos, in.top, size, across);
			pos += size;
		}
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		Insets in = parent.getInsets();
		int along = 0, across = 0;
		Component[] cs = parent.getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			// Bars count their preferred thickness in both the minimum and the preferred size.
			Dimension d = preferred ? cs[i].getPreferredSize() : cs[i].getMinimumSize();
			if (cs[i] instanceof SplitBar)
				along += thickness(cs[i]);
			else if (cs[i].isVisible())
			{
				along += orientation == 0 ? d.height : d.width;
				across = Math.max(across, orientation == 0 ? d.width : d.height);
			}
		}
		return orientation == 0 ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
				: new Dimension(along + in.left + in.right, across + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}
}
