package com.valnedor;

import java.awt.image.RGBImageFilter;

/**
 * Image filter for rollover icons: moves every colour the given percentage towards white and
 * keeps the alpha.
 */
class HoverFilter extends RGBImageFilter
{
	final int percent;

	HoverFilter(int percent)
	{
		this.percent = percent;
		// The result depends only on the colour, so an indexed image is filtered through its
		// palette.
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb)
	{
		int r = brighten((rgb >> 16) & 0xff);
		int g = brighten((rgb >> 8) & 0xff);
		int b = brighten(rgb & 0xff);
		// The alpha byte is carried over unchanged.
		return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
	}

	private int brighten(int c)
	{
		// At 50 percent, 100 becomes 100 + 155 * 50 / 100 = 177; the division truncates. 0 percent
		// leaves the colour as it is, 100 makes it white.
		return c + (255 - c) * percent / 100;
	}
}
