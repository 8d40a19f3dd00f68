/*
 * Popup-menu action that opens the data files of the device under the tree popup for editing. When
 * SimMainFrame.mode is 0 the device's file list, one string split on semicolons, goes to
 * EditDataFilesItem.editDataFiles. A null or empty list only shows a message.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceInfo;

class EditDataFilesAction extends PopupMenuAction {
   final DeviceTree tree;

   public EditDataFilesAction(DeviceTree deviceTree) {
      super("Edit Agent Data Files");
      this.tree = deviceTree;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      int modeInt = SimMainFrame.mode;
      super.actionPerformed(actionEvent);
      // The node comes from the TreePopupMenu the action belongs to, so it is the node recorded
      // when the menu was opened.
      DeviceIconTreeNode treeNode = (DeviceIconTreeNode)((TreePopupMenu)this._popupMenu).getTreeNode();
      DeviceInfo device = (DeviceInfo)treeNode.getUserObject();
      String dataFiles = device.getDataFiles();
      boolean condition = dataFiles != null;
      if (modeInt == 0) {
         if (condition) {
            condition = dataFiles.length() != 0;
         }

         if (condition) {
            // For example "a.xml;b.xml" gives two names, passed on with both remaining arguments
            // null.
            String[] files = dataFiles.split(";");
            EditDataFilesItem.editDataFiles(files, null, null);
            return;
         }

         JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "No data file", "Message", 1);
      }
   }
}
