/*
 * A progress label for a status bar, with a fixed preferred size of 100 by 20.
 */
package com.valnedor;

import java.awt.Dimension;

class StatusProgressBar extends ProgressLabel
{
	final StatusBar statusBar;

	StatusProgressBar(StatusBar statusBar)
	{
		super();
		this.statusBar = statusBar;
	}

	@Override
	public Dimension
	getPreferredSize()
	{
		return new Dimension(100, 20);
	}
}
