/*
 * After the user confirms a warning that simulators built on the group's devices go too, removes
 * the right-clicked group from DeviceLibrary and then its node from the side panel's library tree.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceLibrary;

/**
 * Group Removal Action.
 *
 */
class RemoveGroupAction extends AgentPopupAction {
    final DeviceLibraryTree libraryTree;

    
    public RemoveGroupAction(DeviceLibraryTree tree) {
        super("Remove Group");
        
        libraryTree = tree;
    }
    
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        
      int ret = JOptionPane.showConfirmDialog(null, 
          "Remove group will remove all the simulators "
          + "created based on devices in this group.\n"
          + "Click yes to continue.", "Please confirm", 
          JOptionPane.YES_NO_OPTION);
      
      // Any answer other than Yes, including closing the confirmation dialog, returns with nothing
      // removed.
      if (ret != JOptionPane.YES_OPTION)
        return;
                
        // Groups are held by NoIconTreeNode rather than DeviceTreeNode, so this cast differs from
        // the device actions.
        NoIconTreeNode node = (NoIconTreeNode) ((TreeContextMenu)_popupMenu)
                .getTreeNode();
        DeviceGroup group = (DeviceGroup) node.getUserObject();
        
          DeviceLibrary.removeGroup(group);
          
        // The tree is updated after the library, in the same order as device removal.
        SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().removeGroupNode(group);        
    }
}
