package com.valnedor;

import java.awt.Dimension;

import javax.swing.SwingConstants;

import com.melvavel.layout.SplitBar;

/**
 * A vertical split bar with a fixed preferred size of 4x4.
 */
public class Separator extends SplitBar
{

	public Separator(boolean noBorder)
	{
		super(false);
		setOrientation(SwingConstants.VERTICAL);
		// The wrapper border is added only when noBorder is false.
		if (!noBorder)
			setBorder(new PaneWrapperBorder(this));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(4, 4);
	}
}
