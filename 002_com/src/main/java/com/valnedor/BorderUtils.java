/*
 * Static Swing helpers that flatten buttons, place components on the screen or over a parent
 * window, and build borders and rollover icons. The placement methods hide the child, offset it by
 * half the size difference, and then restore a saved visibility. The border factories wrap the
 * border classes with fixed arguments.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class BorderUtils
{

	/**
	 * One shared filter instance serves every call to getRolloverImage.
	 */
	private static HoverFilter rolloverFilter = new HoverFilter(20);

	public static void setButtonFlat(JButton button)
	{
		button.setBorder(null);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setOpaque(false);
		button.setFocusPainted(false);
	}

	// center the dimension origin on the passed in component
	public static Point getCenter(Component outer, Dimension inner)
	{
		Dimension outerSize = outer.getSize();
		Point outerLocation = outer.getLocation();
		// Outer location plus half the free space on each axis: an outer 200 wide at x 10 with an
		// inner 100 wide gives x 60.
		return new Point(outerLocation.x + (outerSize.width - inner.width) / 2, outerLocation.y
				+ (outerSize.height - inner.height) / 2);
	}

	public static void centerOnScreen(Component child)
	{
		boolean e = child.isVisible();

		// The component is hidden while it moves, and the visibility saved in e is put back at the
		// end.
		child.setVisible(false);

		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension cs = child.getSize();

		ss.height /= 2;
		ss.width /= 2;

		cs.height /= 2;
		cs.width /= 2;

		// Half the screen minus half the child: a 1920 by 1080 screen and a 400 by 300 child give
		// 760, 390.
		int x = ss.width - cs.width;
		int y = ss.height - cs.height;

		child.setLocation(x, y);

		child.setVisible(e);
	}
	
	public static void centerOnFrameTop(Frame parent, Component child)
	{
		boolean e = GradientPanel.isNotCompatMode();

		if (e)
		
			if (parent == null)
		
		{
				centerOnScreen(child);
				
				return;
			
		}
		
		// If the first check held, the child keeps its own visibility; otherwise it takes the
		// parent's visibility.
		e = e ? child.isVisible() : parent.isVisible();


		child.setVisible(false);
		
		Dimension ss =  parent.getSize();
		Dimension cs = child.getSize();

		ss.height /= 2;
		ss.width /= 2;

		cs.height /= 2;
		cs.width /= 2;

		Point p = parent.getLocationOnScreen();

		int x = ss.width - cs.width + p.x;
		// Only the horizontal position is centred; y stays at the parent's top edge on screen.
		int y = p.y;

		child.setLocation(x, y);

		child.setVisible(e);
	}
	
	
	public static void centerOnFrame(Window parent, Component child)
	{
		boolean e = GradientPanel.isNotCompatMode();

		if (e)
		
			if (parent == null)
		
		{
				centerOnScreen(child);
				
				return;
			
		}
		
		e = e ? child.isVisible() : parent.isVisible();


		child.setVisible(false);
		
		Dimension ss =  parent.getSize();
		Dimension cs = child.getSize();

		ss.height /= 2;
		ss.width /= 2;

		cs.height /= 2;
		cs.width /= 2;

		Point p = parent.getLocationOnScreen();

		int x = ss.width - cs.width + p.x;
		// Unlike centerOnFrameTop, the vertical position is centred as well.
		int y = ss.height - cs.height + p.y;

		child.setLocation(x, y);

		child.setVisible(e);

	}

	public static Border createRaisedBorder()
	{
		return new RaisedBevelBorder(0);
	}

	public static Border createLoweredBorder()
	{
		return new LoweredBevelBorder(1);
	}

	public static Border createInactiveBorder()
	{
		return new EmptyBorder(1, 1, 1, 1);
	}

	// rollover: create a filtered icon on the fly
	public static ImageIcon getRolloverImage(Image icon)
	{
		// Each call wraps the image's producer in rolloverFilter and builds a new icon from it.
		ImageProducer iip = icon.getSource();
		FilteredImageSource source = new FilteredImageSource(iip, rolloverFilter);
		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(source));
	}

	public static Border createOneSidedBorder(int[] edges, int thickness)
	{
		return new EdgeBorder(edges, thickness);
	}

}
