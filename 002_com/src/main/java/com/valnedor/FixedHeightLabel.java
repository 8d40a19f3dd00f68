package com.valnedor;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * Subclass of VerticalLabel whose preferred height is taken from its owner.
 */
class FixedHeightLabel extends VerticalLabel
{
	final HeightProvider owner;

	/**
	 * create an instance of the fixed height label
	 *
	 * @param owner
	 *            the provider of the label height
	 * @param titleIfNotFixed
	 *            the label title
	 * @param icon
	 *            the label icon
	 * @param alignment
	 *            the horizontal alignment
	 * @param verticalTitle
	 *            true iff the title is displayed vertically
	 */
	public
	FixedHeightLabel(HeightProvider owner, String titleIfNotFixed, Icon icon, int alignment, boolean verticalTitle)
	{
		super(titleIfNotFixed, icon, alignment, verticalTitle);
		this.owner = owner;
	}

	@Override
	public Dimension
	getPreferredSize()
	{
		final Dimension d = super.getPreferredSize();
		// Only the height is fixed; the width still comes from the label's own preferred size, so
		// the height provider controls row alignment.
		return new Dimension(d.width, this.owner.labelHeight);
	}
}
