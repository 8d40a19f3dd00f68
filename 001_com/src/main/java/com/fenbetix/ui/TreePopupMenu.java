/*
 * A popup menu that rebuilds its items for one of three layouts: root (add group), group (add,
 * separator, remove group) or device (add agent to project, edit data files, remove, properties).
 * When SimMainFrame.mode is 0, _menuType records the layout already built, so asking again for the
 * same layout keeps the existing items. The actions are created once in the constructor and
 * re-added on each rebuild, apart from a fresh CreateSimulatorAction for every device layout.
 * setTreeNode records the node the menu is for, and actions such as EditDataFilesAction and
 * RemoveGroupAction read it through getTreeNode.
 */
package com.fenbetix.ui;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreePopupMenu extends JPopupMenu {
   public static final int ROOT_MENU = 0;
   public static final int GROUP_MENU = 1;
   public static final int DEVICE_MENU = 2;
   /**
    * -1 matches no layout, so the first create call of any kind builds its items.
    */
   protected int _menuType = -1;
   protected DefaultMutableTreeNode _treeNode;
   private AddGroupAction addAgentAction;
   private GroupMenuAction addGroupAction;
   private RemoveGroupAction removeGroupAction;
   private EditDataFilesAction editDataFilesAction;
   private RemoveDeviceAction deviceAction;
   private PropertiesAction deleteDeviceAction;
   final DeviceTree treePanel;

   public TreePopupMenu(DeviceTree deviceTreePanel) {
      this.treePanel = deviceTreePanel;
      this.addAgentAction = new AddGroupAction(this.treePanel);
      this.addGroupAction = new GroupMenuAction(this.treePanel);
      this.removeGroupAction = new RemoveGroupAction(this.treePanel);
      this.editDataFilesAction = new EditDataFilesAction(this.treePanel);
      this.deviceAction = new RemoveDeviceAction(this.treePanel);
      this.deleteDeviceAction = new PropertiesAction(this.treePanel);
   }

   public void createRootMenu() {
      TreePopupMenu menu = this;
      if (SimMainFrame.mode == 0) {
         if (menu._menuType == 0) {
            return;
         }

         // removeAll runs before adding, so no items from the previous layout remain.
         this.removeAll();
         this.add(this.addAgentAction);
         menu = this;
      }

      menu._menuType = 0;
   }

   public void createGroupMenu() {
      TreePopupMenu menu = this;
      if (SimMainFrame.mode == 0) {
         if (menu._menuType == 1) {
            return;
         }

         this.removeAll();
         this.add(this.addGroupAction);
         this.addSeparator();
         this.add(this.removeGroupAction);
         menu = this;
      }

      menu._menuType = 1;
   }

   public void createDeviceMenu() {
      TreePopupMenu menu = this;
      if (SimMainFrame.mode == 0) {
         if (menu._menuType == 2) {
            return;
         }

         this.removeAll();
         this.add(new CreateSimulatorAction(this, "Add Agent to Project"));
         this.add(this.editDataFilesAction);
         this.addSeparator();
         this.add(this.deviceAction);
         this.addSeparator();
         this.add(this.deleteDeviceAction);
         menu = this;
      }

      menu._menuType = 2;
   }

   /**
    * Setting the type directly does not rebuild. A later create call for that same type then keeps
    * whatever items are present.
    */
   public void setType(int i) {
      this._menuType = i;
   }

   public int getType() {
      return this._menuType;
   }

   public void setTreeNode(DefaultMutableTreeNode tn) {
      this._treeNode = tn;
   }

   public DefaultMutableTreeNode getTreeNode() {
      return this._treeNode;
   }
}
