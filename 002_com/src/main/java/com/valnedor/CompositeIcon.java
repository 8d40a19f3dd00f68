/*
 * Paints an image icon and a text icon as one Icon. textPosition uses the SwingConstants codes:
 * LEFT (2) puts the image left of the text, RIGHT (4) puts the text first, TOP (1) stacks the
 * image above the text, BOTTOM (3) stacks the text above it, and any other value overlays both.
 * getIconWidth and getIconHeight size a box that fits the chosen arrangement. paintIcon then asks
 * paintAligned to place each part inside that box.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

class CompositeIcon implements Icon, SwingConstants {
	Icon imageIcon;
	Icon textIcon;
	int  textPosition;
		
	/**
	 * SwingConstants alignment codes for placing each part inside the combined box; the shorter
	 * constructors pass 0 (CENTER).
	 */
	int horizontalAlign, verticalAlign;

	public CompositeIcon(Icon imageIcon, Icon textIcon) { 
		this(imageIcon, textIcon, 0);
	}

    public CompositeIcon(Icon imageIcon, Icon textIcon, int textPosition) {
		this(imageIcon, textIcon, textPosition, 0, 0);
	}

    public CompositeIcon(Icon imageIcon, Icon textIcon, int textPosition, int horizontalAlign, int verticalAlign) {
		this.imageIcon = imageIcon;
		this.textIcon = textIcon;
		this.textPosition = textPosition;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

	public void setImageIcon(Icon imageIcon) {
		this.imageIcon = imageIcon;
	}
	
	public void setTextIcon(Icon textIcon) {
		this.textIcon = textIcon;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
        boolean flag = GradientPanel.isCompatMode();
		int w = getIconWidth();
		int h = getIconHeight();
		if (!flag)
		{
			if (textPosition == 2 || textPosition == 4) {
				Icon leftIcon, rightIcon;
				if (textPosition == 2) {
					leftIcon = imageIcon;
					rightIcon = textIcon;
				} else {
					leftIcon = textIcon;
					rightIcon = imageIcon;
				}
				// Side by side: both parts are left-aligned in the box, and the second is shifted
				// right by the width of the first.
				paintAligned(c, g, leftIcon, x, y, w, h, 2, verticalAlign);
				paintAligned(c, g, rightIcon, x + leftIcon.getIconWidth(), y, w, h, 2, verticalAlign);
				return;
			}
			// Any position other than TOP or BOTTOM, including the default 0, overlays both icons
			// in the same box using the stored alignments.
			if (textPosition != 1 && textPosition != 3) {
				paintAligned(c, g, imageIcon, x, y, w, h, horizontalAlign, verticalAlign);
				paintAligned(c, g, textIcon, x, y, w, h, horizontalAlign, verticalAlign);
				return;
			}

			Icon topIcon, bottomIcon;
			if (textPosition == 1) {
				topIcon = imageIcon;
				bottomIcon = textIcon;
			} else {
				topIcon = textIcon;
				bottomIcon = imageIcon;
			}

			// Stacked: both parts are top-aligned, and the second is shifted down by the height of
			// the first.
			paintAligned(c, g, topIcon, x , y, w, h, horizontalAlign, 1);
			paintAligned(c, g, bottomIcon, x , y + topIcon.getIconHeight(), w, h, horizontalAlign, 1);
			return;
		}

		paintAligned(c, g, textIcon, x, y, w, h, 2, verticalAlign);
		paintAligned(c, g, imageIcon, x + textIcon.getIconWidth(), y, w, h, 2, verticalAlign);
		paintAligned(c, g, textIcon, x, y, w, h, horizontalAlign, 1);
		paintAligned(c, g, imageIcon, x, y + textIcon.getIconHeight(), w, h, horizontalAlign, 1);
		paintAligned(c, g, imageIcon, x, y, w, h, horizontalAlign, verticalAlign);
		paintAligned(c, g, textIcon, x, y, w, h, horizontalAlign, verticalAlign);
	}

	/**
	 * Computes the part's origin inside the w-by-h box. LEFT keeps x, RIGHT moves it to the right
	 * edge, and any other code centres it. TOP keeps y, BOTTOM moves it to the bottom edge, and
	 * any other code offsets it by two pixels. Example: for a box 40 wide and an icon 16 wide,
	 * centring gives x + 12.
	 */
	void paintAligned(Component c, Graphics g, Icon icon, int x, int y, int w, int h, int horizontalAlign, int verticalAlign) {
        boolean flag = GradientPanel.isCompatMode();
        if (flag)
        {
			icon.paintIcon(c, g, horizontalAlign, verticalAlign);
			return;
        }
		switch (horizontalAlign) {
			case 2: x = x; break;
			case 4: x = x + w - icon.getIconWidth(); break;
			default: x = x + (w - icon.getIconWidth()) / 2; 
		}
		switch (verticalAlign) {
			case 1: y = y; break;
			case 3: y = y + h - icon.getIconHeight(); break;
			default: y = y + 2;
		}
		icon.paintIcon(c, g, x, y);
	}

	/**
	 * Side-by-side layouts add the two widths, and every other layout takes the wider one. With an
	 * image 16 wide and text 40 wide, LEFT gives 56 and TOP gives 40.
	 */
	public int getIconWidth() {		
        boolean flag = GradientPanel.isNotCompatMode();
        if (flag)
        {
			if (textPosition == 2 || textPosition == 4) {
				return imageIcon.getIconWidth() + textIcon.getIconWidth();
			}
			return Math.max(imageIcon.getIconWidth(), textIcon.getIconWidth());
		}
		return textPosition + 2;
	}
	
	/**
	 * Stacked layouts add the two heights, and every other layout takes the taller one.
	 */
	public int getIconHeight() {
        boolean flag = GradientPanel.isNotCompatMode();
        if (flag)
        {
			if (textPosition == 1 || textPosition == 3) {
				return imageIcon.getIconHeight() + textIcon.getIconHeight(); 
			}
			return Math.max(imageIcon.getIconHeight(), textIcon.getIconHeight());
		}
		return textPosition + 1;
	}
}
