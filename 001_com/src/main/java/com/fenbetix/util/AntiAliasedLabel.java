/*
 * Swing label that can turn on antialiased rendering for its own painting. The flag is read on
 * each paint, so a change shows at the next repaint; setAntiAlias does not trigger a repaint
 * itself.
 */
package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class AntiAliasedLabel extends JLabel 
{
  boolean antiAlias = true;

  public AntiAliasedLabel(String str)
  {
      super(str);
  }

  public void setAntiAlias(boolean antiAlias)
  {
    this.antiAlias = antiAlias;
  }

  public boolean isAntiAlias()
  {
      return antiAlias;
  }

  public void paintComponent(Graphics g)
  {
     if (!ControlFlags.guardEnabled)
    	 if (antiAlias)
    	 {
    		  // The hint is set on the passed graphics before super.paintComponent draws the text,
    		  // so the text is drawn with it.
    		  Graphics2D g2d = (Graphics2D) g;
              g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	 }  
      super.paintComponent(g);
  }

}
