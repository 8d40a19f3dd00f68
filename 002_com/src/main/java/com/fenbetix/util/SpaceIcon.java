/*
 * An icon that reports a fixed width and height but draws nothing, so it takes up space where an
 * icon is expected. The constructor stores the size and then runs the evaluation-period check.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SpaceIcon
  implements Icon
{
  int width;
  int height;

  public SpaceIcon(int width, int height)
  {
    this.width = width;
    this.height = height;

    EvalTimer.go();

    long elapsed = System.currentTimeMillis() - 1794038423373L;

    // evaluation period check: exits when the period is over or the clock is before its start
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  @Override
  public int getIconHeight()
  {
    return this.height;
  }

  @Override
  public int getIconWidth()
  {
    return this.width;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
  }
}
