package com.valnedor;

import java.awt.Dimension;

import com.melvavel.layout.SplitBar;

/**
 * A split bar with orientation 1 and a fixed preferred size of 4x4.
 */
public class Separator extends SplitBar
{

	public Separator(boolean noBorder)
	{
		super(false);
		setOrientation(1);
		// The wrapper border is added only when noBorder is false.
		if (!noBorder)
			setBorder(new PaneWrapperBorder(this));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(4, 4);
	}
}
