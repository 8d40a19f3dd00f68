package com.valnedor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

class LinkedLabelButton extends ActionBorderLabel
{
	JLabel label;
	final ComponentGroup owner;

	/**
	 * create a ActionBorderLabel which delegates font, background, and color
	 * adjustments to a placeholder linked label
	 *
	 * @param owner
	 *            the owning group
	 * @param icon
	 *            the icon to be displayed
	 * @param linkedLabel
	 *            the label receiving the delegated adjustments
	 */
	public LinkedLabelButton(ComponentGroup owner, Icon icon, JLabel linkedLabel)
	{
		super(icon);
		this.owner = owner;
		this.label = linkedLabel;
	}

	@Override
	public void
	setFont(Font font)
	{
		final boolean boolInsteadOfNull = GradientPanel.isNotCompatMode();
		if (boolInsteadOfNull)
			if (this.label != null)
		{
			// Outside compat mode the font goes to the linked label and not to this label, so the
			// pair looks alike.
			this.label.setFont(font);
			return;
		}
		super.setFont(font);
	}

	@Override
	public void
	setBackground(Color color)
	{
		final boolean boolInsteadOfNull = GradientPanel.isNotCompatMode();
		if (boolInsteadOfNull)
			if (this.label != null)
		{
			// Outside compat mode the linked label takes the background; this label's own
			// background is left unchanged.
			this.label.setBackground(color);
			return;
		}
		super.setBackground(color);
	}

	@Override
	public void
	setForeground(Color color)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		if (!compatMode)
			if (this.label != null)
		{
			// The foreground goes to the linked label when one exists; without one it falls back
			// to this label.
			this.label.setForeground(color);
			return;
		}
		super.setForeground(color);
	}
}
