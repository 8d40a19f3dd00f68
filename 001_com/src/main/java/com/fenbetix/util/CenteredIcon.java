/*
 * Icon that reports a fixed width and height and paints a wrapped icon centred inside that box.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class CenteredIcon extends ImageIcon
{
	int width, height;
	ImageIcon icon;
	
	public CenteredIcon(ImageIcon icon, int width, int height)
	{
		super(icon.getImage());
		this.icon = icon;
		this.width = width;
		this.height = height;
	}
	
	public int getIconHeight()
	{
		return height;
	}
	
	public int getIconWidth()
	{
		return width;
	}
	
	public void paintIcon (Component c, Graphics g, int x, int y)
	{
		// Each offset is half the size difference. For example, a 32 by 32 box with a 20 by 16
		// icon gives dx 6 and dy 8. A larger icon gives negative offsets and overhangs the box.
		int dx = (width - icon.getIconWidth()) / 2;
		int dy = (height - icon.getIconHeight()) / 2;
		icon.paintIcon(c, g, x + dx, y + dy);
	}
}
