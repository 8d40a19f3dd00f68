package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Docking station: panes in a row, stacked top to bottom for orientation 0 and left to right
 * otherwise, each taking a share of the length in proportion to its weight (1 when not given).
 */
public class MultiSplitPane extends JPanel
{
	/**
	 * Orientation 0 stacks the panes top to bottom; any other value lays them out left to right.
	 */
	final int orientation;
	/**
	 * Weight per pane, as a Float. A pane with no entry counts as weight 1.
	 */
	final HashMap weights = new HashMap();

	public MultiSplitPane(int orientation)
	{
		// There is no layout manager: doLayout below places the panes itself.
		super(null);
		this.orientation = orientation;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public float getWeight(Component c)
	{
		Float w = (Float) weights.get(c);
		return w == null ? 1f : w.floatValue();
	}

	private float totalWeight()
	{
		float total = 0;
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
			total += getWeight(cs[i]);
		return total;
	}

	private int length(Component c)
	{
		return orientation == 0 ? c.getHeight() : c.getWidth();
	}

	/** The weight that matches the share of the length the pane holds now. */
	public float getCurrentWeight(Component c)
	{
		// The station's whole height or width is used here, insets included. Example: total weight
		// 3, station 300 high, pane 100 high gives 1. A station not yet laid out has length 0, so
		// the stored weight is returned instead of dividing by zero.
		int length = length(this);
		return length == 0 ? getWeight(c) : totalWeight() * length(c) / length;
	}

	public void addFirst(Component c, float weight)
	{
		insert(c, 0, weight);
	}

	public void addLast(Component c, float weight)
	{
		insert(c, -1, weight);
	}

	public void addPaneBefore(Component c, Component next, float weight)
	{
		// If next is not in this station, the index is -1 and the pane goes at the end.
		insert(c, indexOf(next), weight);
	}

	public void addPaneAfter(Component c, Component previous, float weight)
	{
		int i = indexOf(previous);
		// If previous is not in this station, the pane goes at the end.
		insert(c, i < 0 ? -1 : i + 1, weight);
	}

	private int indexOf(Component c)
	{
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] == c)
				return i;
		return -1;
	}

	private void insert(Component c, int index, float weight)
	{
		// The weight is stored before the add, so the layout that follows already sees it.
		weights.put(c, Float.valueOf(weight));
		add(c, index);
		revalidate();
		repaint();
	}

	/**
	 * Takes the pane out without laying out again. A station left empty takes itself out of its
	 * parent too and returns true, so nothing can be docked back into it.
	 */
	public boolean removePaneInternal(Component c)
	{
		weights.remove(c);
		remove(c);
		if (getComponentCount() > 0 || getParent() == null)
			return false;
		getParent().remove(this);
		return true;
	}

	public void removePane(Component c)
	{
		// The parent is read first because removePaneInternal may take this station out, after
		// which getParent returns null.
		Container parent = getParent();
		removePaneInternal(c);
		if (parent != null)
		{
			parent.validate();
			parent.repaint();
		}
	}

	@Override
	public void doLayout()
	{
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right;
		int h = getHeight() - in.top - in.bottom;
		int length = orientation == 0 ? h : w;
		float total = totalWeight();
		float sum = 0;
		int pos = 0;
		Component[] cs = getComponents();
		// Each end is rounded from the running weight sum, not each size on its own, so the sizes
		// always add up to the full length. Example: length 100 and three weights of 1 give ends
		// 33, 67 and 100, so the sizes are 33, 34 and 33.
		for (int i = 0; i < cs.length; i++)
		{
			sum += getWeight(cs[i]);
			int end = Math.round(length * sum / total);
			if (orientation == 0)
				cs[i].setBounds(in.left, in.top + pos, w, end - pos);
			else
				cs[i].setBounds(in.left + pos, in.top, end - pos, h);
			pos = end;
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		// A size set from outside wins. Otherwise the preferred lengths add up along the row, and
		// the largest one across it is taken.
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Insets in = getInsets();
		int along = 0, across = 0;
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++)
		{
			Dimension d = cs[i].getPreferredSize();
			along += orientation == 0 ? d.height : d.width;
			across = Math.max(across, orientation == 0 ? d.width : d.height);
		}
		return orientation == 0 ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
				: new Dimension(along + in.left + in.right, across + in.top + in.bottom);
	}
}
