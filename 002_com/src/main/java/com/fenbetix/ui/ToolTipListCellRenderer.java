/*
 * List cell renderer that shows each entry's full text as its tooltip, so values too long for the
 * cell can still be read.
 */
package com.fenbetix.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ToolTipListCellRenderer extends DefaultListCellRenderer {
   final SimulatorDataPanel owner;

   ToolTipListCellRenderer(SimulatorDataPanel panel) {
      this.owner = panel;
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      boolean licensed = OkCancelDialog.isLicensed();
      Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      String toolTipText = null;
      // DefaultListCellRenderer returns itself, so the tooltip lands on the returned component.
      // With isLicensed() true, value must not be null; otherwise a null entry clears the tooltip.
      if (licensed) {
         toolTipText = value.toString();
      } else if (value == null) {
         toolTipText = null;
      } else {
         toolTipText = value.toString();
      }

      this.setToolTipText(toolTipText);
      return c;
   }
}
