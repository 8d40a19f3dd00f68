package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 *
 * A raised bevel border.
 * This extends the BevelBorder class but does not render more
 * highlight than shadow like the BevelBorder does.
 */
class RaisedBevelBorder extends BevelBorder {

  ///////////////////////////////////////////////////////////////////////////
  //                                                                       //
  // Constructor                                                           //
  //                                                                       //
  ///////////////////////////////////////////////////////////////////////////

  /**
   *
   * Create a RaisedBevelBorder.
   * The border will inherit the parent's background color
   * for its highlight and shadow.
   */
  RaisedBevelBorder(int type) {
    super(type);
  }

  /**
   * Draws a single one-pixel ring: highlight on the left and top, shadow on the bottom and right,
   * so highlight and shadow get equal weight.
   */
  protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();

    g.translate(x, y);

    // Outer Border
    g.setColor(getHighlightOuterColor(c));
    g.drawLine(0, 0, 0, height-1);
    // Top line starts at x=1 because the left line already covers pixel (0,0).
    g.drawLine(1, 0, width-1, 0);

    g.setColor(getShadowOuterColor(c));
    g.drawLine(1, height-1, width-1, height-1);
    // Right line stops at height-2 because the bottom line already covers the bottom-right corner.
    g.drawLine(width-1, 1, width-1, height-2);

    // Undo the translation and color so the caller's Graphics state is left as it was.
    g.translate(-x, -y);
    g.setColor(oldColor);
  }

}
