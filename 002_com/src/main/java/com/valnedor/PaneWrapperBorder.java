package com.valnedor;

import javax.swing.border.BevelBorder;

/**
 * The raised one-pixel edge around a Separator.
 */
class PaneWrapperBorder extends RaisedBevelBorder
{
	/**
	 * The Separator this edge is drawn around.
	 */
	final Separator owner;

	PaneWrapperBorder(Separator owner)
	{
		super(BevelBorder.RAISED);
		this.owner = owner;
	}
}
