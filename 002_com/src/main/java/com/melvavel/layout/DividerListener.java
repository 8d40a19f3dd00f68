package com.melvavel.layout;

import java.awt.event.MouseEvent;

/**
 * Told by a Divider when it is dragged and when it is dropped; bar is the bar that moved.
 */
public interface DividerListener
{
	/**
	 * bar tells which of several bars in the container moved.
	 */
	void mouseDragged(MouseEvent e, SplitBar bar);

	void mouseReleased(MouseEvent e, SplitBar bar);
}
