/*
 * Paints a one-pixel lowered bevel: the top and left edges in the component's inner shadow color,
 * the bottom and right edges in its outer highlight color.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 *
 * A lowered bevel border.
 */
class LoweredBevelBorder extends BevelBorder {

  ///////////////////////////////////////////////////////////////////////////
  //                                                                       //
  // Constructor                                                           //
  //                                                                       //
  ///////////////////////////////////////////////////////////////////////////

  /**
   *
   * Create a LoweredBevelBorder.
   * The border will inherit the parent's background color
   * for its highlight and shadow.
   */
  LoweredBevelBorder(int type) {
    // BevelBorder calls the override below only when this type is LOWERED.
    super(type);
  }

  protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();

    g.translate(x, y);

    // Outer Border
    g.setColor(getShadowInnerColor(c));
    g.drawLine(0, 0, 0, height-1);
    g.drawLine(1, 0, width-1, 0);

    g.setColor(getHighlightOuterColor(c));
    g.drawLine(1, height-1, width-1, height-1);
    // The right edge stops at height-2 because the bottom line already drew the bottom-right
    // pixel.
    g.drawLine(width-1, 1, width-1, height-2);

    g.translate(-x, -y);
    g.setColor(oldColor);
  }

}
