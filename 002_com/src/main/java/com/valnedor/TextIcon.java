package com.valnedor;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Icon that draws a label turned on its side, in the font and colour of its component: rotation
 * 0 reads from top to bottom, any other value from bottom to top. The vertical buttons and labels
 * show their text through it.
 */
class TextIcon implements Icon
{
	final Component component;
	String label;
	final int rotation;

	TextIcon(Component component, String label, int rotation)
	{
		this.component = component;
		this.label = label;
		this.rotation = rotation;
	}

	public void setLabel(String label)
	{
		this.label = label;
		component.invalidate();
		component.repaint();
	}

	private FontMetrics metrics()
	{
		return component.getFontMetrics(component.getFont());
	}

	/**
	 * The text lies on its side, so the width is the line height and the height is the text's
	 * length.
	 */
	public int getIconWidth()
	{
		return metrics().getHeight();
	}

	public int getIconHeight()
	{
		return metrics().stringWidth(label);
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Works on a copy, so the translate and rotate do not reach the caller's Graphics. The
		// copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fm = metrics();
		g2.setFont(component.getFont());
		g2.setColor(component.isEnabled() ? component.getForeground() : component.getBackground().darker());
		if (rotation == 0)
		{
			// A quarter turn clockwise makes the text read downward with the ascent to the right.
			// Shifting by the descent keeps the descenders inside the icon.
			g2.translate(x + fm.getDescent(), y);
			g2.rotate(Math.PI / 2);
		}
		else
		{
			// Drawing starts at the bottom and reads upward, with the ascent to the left, so the
			// shift is by the ascent.
			g2.translate(x + fm.getAscent(), y + getIconHeight());
			g2.rotate(-Math.PI / 2);
		}
		g2.drawString(label, 0, 0);
		g2.dispose();
	}
}
