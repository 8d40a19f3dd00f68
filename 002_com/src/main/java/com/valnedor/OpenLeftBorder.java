/*
 * Paints a one-pixel line on the top, right and bottom sides, leaving the left side open, in the
 * border's line color.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
 *
 * A line border that is open on its left side.
 */
class OpenLeftBorder extends LineBorder {
  final StatusBar statusBar;

  public OpenLeftBorder(StatusBar statusBar, Color color) {
    super(color);
    this.statusBar = statusBar;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    g.setColor(lineColor);
    // drawLine includes both end points, so the right and bottom lines must land on the last pixel
    // inside the area.
    width--; height--;
    g.drawLine(x, y, x + width, y);
    g.drawLine(x + width, y, x + width, y + height);
    g.drawLine(x, y + height, x + width, y + height);
    g.setColor(oldColor);
  }

}
