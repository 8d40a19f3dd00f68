/*
 * Comparable items with settable background and foreground colours, plus orientation constants.
 */
package com.valnedor;

import java.awt.Color;

interface Colorable extends java.lang.Comparable {
	public static final int HORIZONTAL = 0, VERTICAL = 1;
	
	void setBackground(Color color);
	Color getBackground();	
	void setForeground(Color color);
	Color getForeground();
}
