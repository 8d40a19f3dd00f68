package com.melvavel.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Drags a SplitBar: the ghost of the bar follows the mouse.
 */
class BarMotionListener extends MouseMotionAdapter
{
	final SplitBar bar;

	BarMotionListener(SplitBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		// Called for every drag event, so startDrag runs many times during one drag.
		bar.startDrag(e);
	}
}
