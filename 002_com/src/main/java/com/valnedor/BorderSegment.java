package com.valnedor;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.border.Border;

/**
 * One side of a WindowBorder outline: a small window filled with the border colour.
 */
class BorderSegment extends BorderPane
{
	BorderSegment(Frame frame)
	{
		// Blue until setBorderColor is called.
		super(frame, Color.blue);
	}

	void setBorderColor(Color color)
	{
		setBackground(color);
	}

	void setBorder(Border border)
	{
		// The border is kept on the root pane, not on the window.
		getRootPane().setBorder(border);
	}

	Border getBorder()
	{
		return getRootPane().getBorder();
	}
}
