/*
 * A DockingPane that hands its four constructor arguments to the superclass unchanged and always
 * reports a preferred size of 240 by 160 pixels.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

import com.valnedor.DockingPane;

class FixedSizePanel extends DockingPane
{
	FixedSizePanel(Component c, String s, Icon i, boolean b)
	{
		super(c, s, i, b);
	}

	/* Overrides getPreferredSize().
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(240, 160); // panel size
	}
}
