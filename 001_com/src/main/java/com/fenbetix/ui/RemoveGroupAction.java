/*
 * Popup-menu action that asks for a yes/no confirmation, then removes the group under the popup
 * from DeviceLibrary and afterwards removes its node from the device library tree.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceLibrary;

class RemoveGroupAction extends PopupMenuAction {
   final DeviceTree tree;

   public RemoveGroupAction(DeviceTree deviceTree) {
      super("Remove Group");
      this.tree = deviceTree;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      super.actionPerformed(actionEvent);
      // Option type 0 is YES_NO_OPTION and answer 0 is YES_OPTION. Choosing No or closing the box
      // returns another value and leaves everything unchanged.
      int answer = JOptionPane.showConfirmDialog(null, "Remove group will remove all the simulators created based on devices in this group.\nClick yes to continue.", "Please confirm", 0);
      if (answer == 0) {
         DeviceGroup group = (DeviceGroup)((ListNodeItem)((TreePopupMenu)this._popupMenu).getTreeNode()).getUserObject();
         DeviceLibrary.removeGroup(group);
         SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().removeGroupNode(group);
      }
   }
}
