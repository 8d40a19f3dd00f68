package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 *
 * A bevel border.
 * A lowered border that draws a single line on each of the given sides.
 */
class EdgeBorder extends BevelBorder {

  int[] sides;
  int thickness;

  ///////////////////////////////////////////////////////////////////////////
  //                                                                       //
  // Constructor                                                           //
  //                                                                       //
  ///////////////////////////////////////////////////////////////////////////

  /**
   *
   * Create an EdgeBorder.
   */
  public EdgeBorder(int[] sides, int thickness) {
    super(BevelBorder.LOWERED);

    this.sides = sides;
    this.thickness = thickness;
  }

  /**
   * Draws one line per entry in sides, inset by thickness; codes are 1 top, 2 left, 3 bottom, 4
   * right, and other values draw nothing.
   */
  protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
    boolean COMPAT_MODE = GradientPanel.isCompatMode();
    Color oldColor = g.getColor();

    g.translate(x, y);

    // Outer Border
    g.setColor(getShadowInnerColor(c));

    for (int i=0; i < sides.length; i++) {
      // In compat mode no lines are drawn.
      if (COMPAT_MODE) break;
      switch (sides[i]) {
        case 3: // bottom
          // Example: with thickness 2 and height 20, the bottom line is drawn at y=18 from x=2 to
          // x=width-2.
          g.drawLine(thickness, height-thickness, width-thickness, height-thickness);
          break;
        case 1: // top
          g.drawLine(thickness, thickness, width-thickness, thickness);
          break;
        case 2: // left
          g.drawLine(thickness, thickness, thickness, height-thickness);
          break;
        case 4: // right
          g.drawLine(width-thickness, thickness, width-thickness, height-thickness);
          break;
      }
    }

    g.translate(-x, -y);
    g.setColor(oldColor);
  }

}
