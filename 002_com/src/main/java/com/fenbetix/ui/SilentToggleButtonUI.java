/*
 * A toggle button look that paints nothing for the pressed state and holds a reference to an
 * editor pane.
 */
package com.fenbetix.ui;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

class SilentToggleButtonUI extends BasicToggleButtonUI {
   SilentToggleButtonUI(EditorPane editor)
   {
      super();
      this.owner = editor;
   }

   final EditorPane owner;

   /**
    * The empty body skips the basic pressed-state fill.
    */
   @Override
   protected void paintButtonPressed(Graphics g, AbstractButton button) {
   }
}
