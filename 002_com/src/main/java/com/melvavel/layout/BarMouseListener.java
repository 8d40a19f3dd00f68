package com.melvavel.layout;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drops a dragged SplitBar on release and gives the resize cursor while the mouse is over it.
 */
class BarMouseListener extends MouseAdapter
{
	final SplitBar bar;

	BarMouseListener(SplitBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Release ends the drag that the repeated startDrag calls followed.
		bar.stopDrag(e);
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Enter and exit go straight to the bar, which sets and clears the cursor.
		bar.onMouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		bar.onMouseExited(e);
	}
}
