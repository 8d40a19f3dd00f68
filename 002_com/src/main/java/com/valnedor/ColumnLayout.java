/*
 * Lays out children as fixed-height rows in a viewport and drives an external vertical scroll bar
 * from that layout. scrollPercent, the fraction of contentHeight scrolled past, picks the first
 * row drawn. layoutContainer recomputes the bar's range and the row positions, then adds or
 * removes the bar from barParent depending on whether the rows fit. setScrollOneRow arms a one-row
 * step that the next layout applies. The first layout also validates barParent's parent again, and
 * revalidating makes that following pass return early.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

import com.fenbetix.util.VerticalLayout;

class ColumnLayout extends VerticalLayout
{
	/**
	 * Fraction of contentHeight above the viewport, where 0 is the top.
	 */
	float		scrollPercent = 0;
	JScrollBar	verticalBar;
	JScrollBar	secondaryBar;
	Container	barParent;
	Container	viewport;
	boolean		fit;
	boolean		rowMode			= false;
	boolean		scrollOneRow;				// used with row mode
	int			rowHeight		= 25;
	int			contentHeight;
	Dimension	lastSize;
	private boolean		revalidating	= false;
	private boolean		autoHide		= true;

	public ColumnLayout(Container c, JScrollBar vScroll, JScrollBar hScroll)
	{
		viewport = c;
		verticalBar = vScroll;
		barParent = vScroll.getParent();
		secondaryBar = hScroll;
	}

	public void setScrollPercent(float v)
	{
		scrollPercent = v;
		rowMode = false;
	}

	public void setScrollOneRow(boolean v)
	{
		scrollOneRow = v;
		rowMode = true;
	}

	public void setRowHeight(int v)
	{
		rowHeight = v;
	}

	// -1 above the visible rows, 1 below them, 0 visible
	public int isRowVisible(int row)
	{
		final boolean e = GradientPanel.isCompatMode();
		final Insets in = viewport.getInsets();

		final int vertSpace = viewport.getSize().height - in.top - in.bottom;

		// Index of the first visible row; the 0.1 absorbs float error, so 0.4 of 250 over
		// rows of 25 gives 4, not 3.
		final int topIndex =  (int) ((contentHeight * scrollPercent) / rowHeight + 0.1);
		// Whole rows that fit in the viewport: 110 pixels of space with rows of 25 hold 4.
		final int iCount = vertSpace / rowHeight;

		if (!e)
		{
			if (row < topIndex)

				return -1;

			if (row > topIndex + iCount - 1)

				return 1;

			return 0;
		}

		if (row > topIndex)

			return 1;

		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
	 */
	@Override
	public void layoutContainer(Container c)
	{
		Insets in = viewport.getInsets();
		final int ox = in.left;
		final int oy = in.top;
	
		final Dimension size = viewport.getSize();
	
		final int iLimit = c.getComponentCount();
	
		final boolean e = GradientPanel.isNotCompatMode();
	
		// Every child counts toward the content height, including hidden ones that the loop below
		// skips.
		contentHeight = rowHeight * iLimit;
	
		verticalBar.setMaximum(contentHeight);
		verticalBar.setUnitIncrement(rowHeight);
		verticalBar.setBlockIncrement(rowHeight * 3);
	
		final int vertSpace = viewport.getSize().height - in.top - in.bottom;

		int row = vertSpace;

		if (e)

		{
			if (vertSpace <= 0)

				return;
			
			// Visible amount is the viewport height, so the thumb shows its share of the content.
			verticalBar.setVisibleAmount(vertSpace);
	
			if (rowMode)

			{
				rowMode = false;
				// The pending one-row step is applied once; rowMode is cleared first so later
				// layouts don't repeat it.
				adjustScrollValue(rowHeight, vertSpace);
			}
			
			row = (int) ((contentHeight * scrollPercent) / rowHeight + 0.1);
		}
		
		// Shifts the rows up by the rows scrolled past: at row 4, with rows of 25 and a top inset
		// of 0, the first child sits at -100.
		int vOffset = oy - row * rowHeight;
	
		for (int i = 0; i < iLimit; i++)
		{
			Component child = c.getComponent(i);
	
			if (e && !child.isVisible())

				continue;
	
			child.getPreferredSize();
	
			final int cHeight = rowHeight;
	
			child.setBounds(ox, vOffset, size.width, cHeight);
			vOffset += cHeight + vgap;

			if (!e)

				break;
		}

		if (e)

		{
			final boolean sameSize = lastSize != null && viewport.getSize().width == lastSize.width
					&& viewport.getSize().height == lastSize.height;

			// Whether the bar is shown is rechecked on the first layout or when the viewport size
			// has changed.
			if (!sameSize || autoHide)

			{
				// vOffset now lies just past the last placed row plus vgap, so the rows fit when
				// it stays within the viewport height.
				final boolean fits = vOffset <= viewport.getSize().height;

				if (fits)

				{
					barParent.remove(verticalBar);
					verticalBar.setValue(0);
				}
				else
				{
					boolean vi = false;
					// The bar is added only when it isn't already a child of barParent, so
					// repeated layouts don't add it twice.
					Component[] sa = barParent.getComponents();

					for (int i = 0; i < sa.length; i++)
					{
						if (sa[i] == verticalBar)
						{
							vi = true;
							break;
						}
					}

					if (!vi)

						barParent.add(verticalBar, BorderLayout.EAST);
				}

				fit = fits;
			}
			
			lastSize = viewport.getSize();
	
			// The pass started by validate() below stops here and clears the flag.
			if (revalidating)

			{
				revalidating = false;
				return;
			}
		}

		if (!autoHide)

			return;

		// first layout: reset the bar and validate the parent once more
		autoHide = false;
		verticalBar.setValue(0);
		revalidating = true;
		((JComponent) barParent.getParent()).validate();
	}

	public boolean isFit()
	{
		return fit;
	}

	public void clear()
	{
		scrollPercent = 0;
		verticalBar.setValue(0);
		((JComponent) viewport).revalidate();
	}

	/**
	 * When isCompatMode() is false, moves the bar one row down if scrollOneRow is set and one row
	 * up otherwise. It then derives scrollPercent from the new value, so 100 over a contentHeight
	 * of 500 gives 0.2.
	 */
	private void adjustScrollValue(int onscreen, int total)
	{
		final boolean e = GradientPanel.isCompatMode();
	
		float mcf = (float) (onscreen * 1.0 / contentHeight);
	
		int whole = verticalBar.getValue();
	
		final boolean s = scrollOneRow;
	
		if (!e)

		{
			if (s)

				whole += rowHeight;
			else
				whole -= rowHeight;
		}
		else
			whole = s ? 1 : 0;
		
		
		float amount = (float) (whole * 1.0 / contentHeight);
	
		scrollPercent = amount;
	
		verticalBar.setValue(whole);
	}
}
