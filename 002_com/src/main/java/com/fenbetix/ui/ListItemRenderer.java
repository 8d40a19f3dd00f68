/*
 * Draws each row of a DeviceComboBox, where each list value is an Integer index into the owner's
 * devices list and icons array. Each call sets the colours, the icon and the device's display
 * name. As a side effect, it records the chosen device in the owner.
 */
package com.fenbetix.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ListItemRenderer extends JLabel implements ListCellRenderer {
   final DeviceComboBox owner;

   public ListItemRenderer(DeviceComboBox comboBox) {
      super();
      this.owner = comboBox;
      this.setOpaque(true);
      this.setHorizontalAlignment(SwingConstants.LEFT);
      this.setVerticalAlignment(SwingConstants.CENTER);
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      boolean licensed = OkCancelDialog.isLicensed();
      // Values must be Integer; any other type throws ClassCastException, and a negative index
      // fails in devices.get.
      int row = ((Integer) value).intValue();
      // When isLicensed() is false, selected rows take the list's selection colours and other rows
      // take its normal colours.
      if(!licensed) {
         if(isSelected) {
            this.setBackground(list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
            if(licensed) {
               this.setBackground(list.getBackground());
               this.setForeground(list.getForeground());
            }
         } else {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
         }
      } else {
         this.setForeground(list.getForeground());
      }

      ImageIcon icon = null;
      // An icon is used only when the array exists and the row lies within it; rows past the end
      // of the array get no icon.
      if(this.owner.icons != null && (licensed || row >= 0) && row < this.owner.icons.length) {
         icon = this.owner.icons[row];
      }

      this.setIcon(icon);
      this.setText(this.owner.devices.get(row).getDisplayName());
      this.setFont(list.getFont());
      // Only the display cell (index -1) and the highlighted row of the open list show the
      // chosen item, so only they record the owner's selected device.
      if(index == -1 || isSelected) {
         this.owner.selectedDevice = this.owner.devices.get(row);
      }
      return this;
   }
}
