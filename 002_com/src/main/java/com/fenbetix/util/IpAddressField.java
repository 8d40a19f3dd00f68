package com.fenbetix.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * IP address field that shows a grey hint while it is empty and not focused.
 */
public class IpAddressField extends JTextField
{
	private String hint;

	public void setHint(String hint)
	{
		this.hint = hint;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		// The hint is drawn after the normal painting so it sits on top, at the left inset and the
		// font's ascent so it lines up with typed text.
		super.paintComponent(g);
		if (hint != null && getText().isEmpty() && !hasFocus())
		{
			Insets insets = getInsets();
			g.setColor(Color.gray);
			g.drawString(hint, insets.left, insets.top + g.getFontMetrics().getAscent());
		}
	}
}
