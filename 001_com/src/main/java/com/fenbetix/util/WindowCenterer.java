package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

/**
 * This class can center a AWT Component on an AWT Frame.
 */
public class WindowCenterer
{
	public WindowCenterer()
	{
	}

	/**
	 * Center a Component on another Component Frame.
	 * @param frame Frame to be centerred on
	 * @param comp Component to be centerred
	 */
	public static void centerOnFrame(Frame frame,Component comp)
	{
		// The component is hidden while it moves, and its earlier visibility is restored
		// afterwards.
		boolean isVisibleSaved=comp.isVisible();
		comp.setVisible(false);
		
		Dimension smdim = frame.getSize();
		Dimension tcdim = comp.getSize();
		smdim.height /= 2;
		smdim.width /= 2;
		tcdim.height /= 2;
		tcdim.width /= 2;
		// The frame must be showing on screen, or AWT throws IllegalComponentStateException.
		Point loc = frame.getLocationOnScreen();
		// Example: a 800x600 frame at (100,50) and a 200x100 component give x=400-100+100=400,
		// y=300-50+50=300.
		int y = smdim.height - tcdim.height + loc.y;
		comp.setLocation(smdim.width - tcdim.width + loc.x, y);
		
		comp.setVisible(isVisibleSaved);
	}
}
