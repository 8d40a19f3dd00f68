/*
 * A label that paints a filled bar behind its text, its width set by where value lies between
 * minimum and maximum, in a settable colour that starts as pale yellow.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Customized simple progress bar
 */
class ProgressLabel extends JLabel
{
	int minimum = 0, maximum = 100;
	int value = 0;
	static final Color DEFAULT_BACKGROUND = new Color(255, 255, 215);
	Color color = DEFAULT_BACKGROUND;

	public
	ProgressLabel(String title)
	{
		super(title);
	}

	public
	ProgressLabel()
	{
		super();
	}

	public int
	getMaximum()
	{
		return this.maximum;
	}

	public void
	setMaximum(int maximum)
	{
		this.maximum = maximum;
	}

	public int
	getMinimum()
	{
		return this.minimum;
	}

	public void
	setMinimum(int minimum)
	{
		this.minimum = minimum;
	}

	public void
	setValue(int value)
	{
		this.value = value;
	}

	public int
	getValue()
	{
		return this.value;
	}

	public void
	setColor(Color color)
	{
		this.color = color;
	}

	public Color
	getColor()
	{
		return this.color;
	}

	@Override
	public void
	paintComponent(Graphics g)
	{
		g.setColor(this.color);
		final Dimension d = this.getSize();
		// For example minimum 0, maximum 200 and value 50 on a 400-pixel-wide label give ratio
		// 0.25 and a 100-pixel bar.
		final float ratio = 1F * (this.value - this.minimum) / (this.maximum - this.minimum);
		g.fillRect(0, 0, (int) (d.width * ratio), d.height);
		// The bar is painted first so the label text is drawn on top of it.
		super.paintComponent(g);
	}
}
