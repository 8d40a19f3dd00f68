/*
 * Keeps four BorderPane strips built on one Frame and treats them as a single outline: it shows
 * them, tints all four grey while floatable or blue while dockable, places them as a two-pixel
 * frame around a rectangle, and repaints or disposes them together.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Frame;

class AppState {
	public static final Color FLOATING_COLOR = Color.gray, DOCKABLE_COLOR = Color.blue;	
	BorderPane right, left, top, bottom;

	public AppState(Frame frame) {
        boolean flag = GradientPanel.isNotCompatMode();
		if (flag) {
			if (top == null) {
				top = new BorderPane(frame);
			}
		}
		if (flag) {
			if (left == null) {
				left = new BorderPane(frame);
			}
		}
		if (flag) {
			if (right == null) {
				right = new BorderPane(frame);
			}
		}
		if (flag) {
			if (bottom == null) {
				bottom = new BorderPane(frame);
			}		
			bottom.setVisible(true);
			top.setVisible(true);
			left.setVisible(true);
		}
		right.setVisible(true);
	}

	public void setFloatable(boolean floatable) {
        boolean flag = GradientPanel.isCompatMode();
		if (!flag) {
			if (floatable) {
				left.setBackground(FLOATING_COLOR);
				top.setBackground(FLOATING_COLOR);
				right.setBackground(FLOATING_COLOR);
				bottom.setBackground(FLOATING_COLOR);
				return;
			}
			left.setBackground(DOCKABLE_COLOR);
			top.setBackground(DOCKABLE_COLOR);
			right.setBackground(DOCKABLE_COLOR);
		}
		bottom.setBackground(DOCKABLE_COLOR);
	}

	/**
	 * Each strip is two pixels thick, and the side strips own the corners, so top and bottom span
	 * width minus four. For (10, 20, 100, 50) the result is: left at 10,20 sized 2x50; top at
	 * 12,20 sized 96x2; right at 108,20; bottom at 12,68.
	 */
	public void setBounds(int x, int y, int width, int height) {
		left.setBounds(x, y, 2, height);
		top.setBounds(x + 2, y, width - 4, 2);
		right.setBounds(x + width - 2, y,  2, height);
		bottom.setBounds(x + 2, y + height - 2, width - 4, 2);
	}

	public void repaint() {
		left.repaint();
		top.repaint();
		right.repaint();
		bottom.repaint();
	}

	/**
	 * Each reference is set to null after its pane is disposed.
	 */
	public void dispose() {
		left.dispose();
		left = null;
		top.dispose();
		top = null;
		right.dispose();
		right = null;
		bottom.dispose();
		bottom = null;
	}
}
