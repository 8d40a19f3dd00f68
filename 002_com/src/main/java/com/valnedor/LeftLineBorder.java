/*
 * Paints only a vertical line down the component's left side, in the border's line color.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
 *
 * A left line border.
 */
class LeftLineBorder extends LineBorder {
  final StatusBar statusBar;

  public LeftLineBorder(StatusBar statusBar, Color color) {
    super(color);
    this.statusBar = statusBar;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    g.setColor(lineColor);
    // drawLine includes both end points, so the line must stop one pixel short to stay inside the
    // area.
    height--;
    g.drawLine(x, y, x, y + height);
    g.setColor(oldColor);
  }

}
