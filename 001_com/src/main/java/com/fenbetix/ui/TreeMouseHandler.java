/*
 * Mouse listener for the device tree that builds and shows a context menu when a button is
 * pressed; clicks and releases do nothing. In mode 0 the row under the pointer is added to the
 * selection. The node under the pointer then chooses between the root, device and group menu in
 * the popup held by DeviceTree, and that popup is shown at the press point.
 */
package com.fenbetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeMouseHandler extends MouseAdapter {
   final DeviceTree tree;

   TreeMouseHandler(DeviceTree deviceTree) {
      this.tree = deviceTree;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
   }

   @Override
   public void mousePressed(MouseEvent event) {
      showContextMenu(event);
   }

   @Override
   public void mouseReleased(MouseEvent event) {
   }

   private void showContextMenu(MouseEvent event) {
      int modeInt = SimMainFrame.mode;
      // getRowForLocation gives -1 over empty space, and then nothing is added to the selection.
      int selRow = this.tree.getRowForLocation(event.getX(), event.getY());
      TreePath path = this.tree.getPathForLocation(event.getX(), event.getY());
      boolean condition = selRow == -1;
      if (modeInt == 0) {
         if (!condition) {
            // addSelectionRow extends the current selection instead of replacing it.
            this.tree.addSelectionRow(selRow);
         }

         // Button 3 is MouseEvent.BUTTON3. A press that isPopupTrigger reports is accepted as
         // well.
         condition = event.getButton() == 3;
      }

      if (condition || event.isPopupTrigger()) {
         Object selObj = path;
         if (modeInt == 0) {
            // Pressing outside any row gives a null path, which gets the root menu with no node.
            if (path == null) {
               DeviceTree.showRootMenuFor(this.tree, DeviceTree.getMenuHandler(this.tree), null);
               DeviceTree.getMenuHandler(this.tree).show(this.tree, event.getX(), event.getY());
               return;
            }

            selObj = path.getLastPathComponent();
         }

         DefaultMutableTreeNode selObjNode = (DefaultMutableTreeNode)selObj;
         // The first matching type wins: project items get the root menu, then device icon nodes
         // the device menu, then list items the group menu.
         condition = selObjNode instanceof ProjectListItem;
         chooseMenu: {
            if (modeInt == 0) {
               if (condition) {
                  DeviceTree.showRootMenuFor(this.tree, DeviceTree.getMenuHandler(this.tree), selObjNode);
                  if (modeInt == 0) {
                     break chooseMenu;
                  }
               }

               condition = selObjNode instanceof DeviceIconTreeNode;
            }

            if (modeInt == 0) {
               if (condition) {
                  DeviceTree.showDeviceMenuFor(this.tree, DeviceTree.getMenuHandler(this.tree), selObjNode);
                  if (modeInt == 0) {
                     break chooseMenu;
                  }
               }

               condition = selObjNode instanceof ListNodeItem;
            }

            if (condition) {
               DeviceTree.showGroupMenuFor(this.tree, DeviceTree.getMenuHandler(this.tree), selObjNode);
            }
         }

         DeviceTree.getMenuHandler(this.tree).show(this.tree, event.getX(), event.getY());
         if (modeInt == 0) {
            return;
         }

         DeviceTree.showRootMenuFor(this.tree, DeviceTree.getMenuHandler(this.tree), null);
         DeviceTree.getMenuHandler(this.tree).show(this.tree, event.getX(), event.getY());
      }
   }
}
