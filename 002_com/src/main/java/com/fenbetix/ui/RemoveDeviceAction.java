/*
 * After the user confirms a warning that dependent simulators go too, removes the right-clicked
 * device from DeviceLibrary and then its node from the side panel's library tree.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;

/**
 * Device Removal Action.
 *
 */
class RemoveDeviceAction extends AgentPopupAction {
    final DeviceLibraryTree libraryTree;
    
    public RemoveDeviceAction(DeviceLibraryTree tree) {
        super("Remove Device");
        
        libraryTree = tree;
    }
    
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        
      int ret = JOptionPane.showConfirmDialog(null, 
          "Remove device will remove all the simulators "
          + "created based on this device.\n"
          + "Click yes to continue.", "Please confirm", JOptionPane.YES_NO_OPTION);
      
      // Any answer other than Yes, including closing the confirmation dialog, leaves the library
      // and tree unchanged.
      if (ret != JOptionPane.YES_OPTION)
        return;
        
        // The popup must be a TreeContextMenu over a DeviceTreeNode holding a Device, or these
        // casts throw.
        DeviceTreeNode node = (DeviceTreeNode) ((TreeContextMenu)_popupMenu)
                .getTreeNode();
        Device device = (Device) node.getUserObject();
        
          DeviceLibrary.removeDevice(device);
          
        // The tree node is removed after the library entry, so the tree follows the library's
        // state.
        SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().removeDeviceNode(device);        
    }
}
