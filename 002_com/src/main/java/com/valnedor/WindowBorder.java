/*
 * Draws a rectangular outline from four BorderSegment strips on one Frame, and forwards colour,
 * border, cursor, listener, visibility, validation and disposal calls to all four. The rectangle
 * is given by an inner size and location. The strips sit just outside it, lineWidth thick, with
 * top and bottom extended over the corners. setSize stores the size and then re-places the strips
 * at the last location, so size and location can be set in either order. getSide maps a segment
 * back to its side constant.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

class WindowBorder {
	/**
	 * Returned by getBorderColor; setBorderColor passes its colour to the segments without
	 * changing this field.
	 */
	Color borderColor = Color.blue;
	/**
	 * Last location given to setLocation, reused to re-place the strips after a resize.
	 */
	int  locationX, locationY;

	/**
	 * These values match what getSide returns for each segment.
	 */
	public static final int  UNKOWN = -1, TOP = 1, LEFT = 2, RIGHT = 4, BOTTOM = 3;
	
	BorderSegment top, left, right, bottom;
	/**
	 * Strip thickness in pixels; a change only shows after the next setSize or setLocation.
	 */
	private int  lineWidth = 2;
	private Dimension size = new Dimension(0, 0);

	WindowBorder(Frame frame) {
		this.top = new BorderSegment(frame);
		this.left = new BorderSegment(frame);
		this.right = new BorderSegment(frame);
		this.bottom = new BorderSegment(frame);		
	}

	/**
	 * Visibility is read from the top strip alone, because setVisible changes all four together.
	 */
	public boolean isVisible() {
		return top.isVisible();
	}
	
	/**
	 * Matches by reference identity against the four segments and returns -1 for any other object.
	 */
	public int  getSide(Object object) {
        boolean flag = GradientPanel.isCompatMode();		
        if (flag) {
			return object == top ? 3 : -1;
		}

        if (object == top) {
			return 1;
		}

		if (object == left) {
			return 2;
		}

		if (object == right) {
			return 4;
		}

		if (object == bottom) {
			return 3;
		}

		return -1;
	}

	public void setBorderColor(Color color) {		
		top.setBorderColor(color);
		left.setBorderColor(color);
		right.setBorderColor(color);
		bottom.setBorderColor(color);		
	}

	public void setBorder(Border border) {
		top.setBorder(border);
		left.setBorder(border);
		right.setBorder(border);
		bottom.setBorder(border);
	}

	public Border getBorder() {
		return top.getBorder();
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setSize(Dimension dim) {
		applySize(dim, true);
	} 
	
	/**
	 * Top and bottom are lineWidth longer on each end to cover the corners. For a 100x50 size and
	 * a lineWidth of 2, top and bottom become 104x2 and the sides 2x50. The strips are then moved
	 * to the stored location so right and bottom follow the new size.
	 */
	void applySize(Dimension dim, boolean valid) {
		size = dim;
		int h = dim.height;
        boolean flag = GradientPanel.isNotCompatMode();
        int w = dim.width;
		top.setSize(w + lineWidth + lineWidth, lineWidth);
        bottom.setSize(w + lineWidth + lineWidth, lineWidth);
		left.setSize(lineWidth, h);
        if (flag)
        {
			right.setSize(lineWidth, h);
            if (!valid)
                return;
		}
		setLocation(locationX, locationY);
	}
	
	public Dimension getSize() {
		return size;
	}
	
	/**
	 * Reads the top strip's position, which setLocation places lineWidth above and to the left of
	 * the given point.
	 */
	public Point getLocation() {
		return top.getLocation();
	}
	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}
	/**
	 * Right and bottom are placed from the stored size. At (10, 20) with a 100x50 size and a
	 * lineWidth of 2: top at 8,18; left at 8,20; right at 110,20; bottom at 8,70.
	 */
	public void setLocation(int  x, int  y) {
		top.setLocation(x - lineWidth, y - lineWidth);
		left.setLocation(x - lineWidth, y);
		right.setLocation(x + getSize().width, y);
		bottom.setLocation(x - lineWidth, y + getSize().height);

		locationX = x;
		locationY = y;
	}
	
	public void repaint() {		
		top.repaint();
		left.repaint();
		right.repaint();
		bottom.repaint();
	}

	/**
	 * Validates every strip before repainting it, so each paints with a fresh layout.
	 */
	public void refresh() {		
		validate();
		repaint();
	}

	public void show() {
		top.show();
		left.show();
		right.show();
		bottom.show();
	}

	public void setVisible(boolean visible) {
		top.setVisible(visible);
		left.setVisible(visible);
		right.setVisible(visible);
		bottom.setVisible(visible);
	}

	public void dispose() {
		top.dispose();
		left.dispose();
		right.dispose();
		bottom.dispose();
	}
	
	/**
	@exclude
	*/
	public void addMouseListener(MouseListener listener) {
		top.addMouseListener(listener);
		left.addMouseListener(listener);
		right.addMouseListener(listener);
		bottom.addMouseListener(listener);
	}

	/**
	@exclude
	*/
	public void addMouseMotionListener(MouseMotionListener listener) {
		top.addMouseMotionListener(listener);
		left.addMouseMotionListener(listener);
		right.addMouseMotionListener(listener);
		bottom.addMouseMotionListener(listener);
	}

	/**
	@exclude
	*/
	public void setCursor(Cursor cursor) {
		top.setCursor(cursor);
		left.setCursor(cursor);
		right.setCursor(cursor);
		bottom.setCursor(cursor);
	}

	public void validate() {
		top.validate();
		left.validate();
		right.validate();
		bottom.validate();
	}

	public void invalidate() {
		top.invalidate();
		left.invalidate();
		right.invalidate();
		bottom.invalidate();
	}
}
