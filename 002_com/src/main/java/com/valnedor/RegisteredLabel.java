package com.valnedor;

import javax.swing.JLabel;

class RegisteredLabel extends JLabel
{
	final RowHeaderPanel owner;

	/**
	 * creates a label with the given text and hands it to the owner.
	 *
	 * @param owner
	 *            the panel which styles the label
	 * @param text
	 *            the text for the created label.
	 */
	public
	RegisteredLabel(RowHeaderPanel owner, String text)
	{
		super(text);
		this.owner = owner;
		// The owner styles the label during construction, so its look is set before anyone else
		// can use it.
		owner.styleHeaderCell(this);
	}
}
