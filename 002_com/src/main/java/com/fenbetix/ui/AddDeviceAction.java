/*
 * Opens a modal DeviceDialog for adding a device to the group whose tree node was right-clicked.
 * The dialog is centred on the main frame before it is shown.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.valnedor.BorderUtils;
import com.fenbetix.util.DeviceGroup;

class AddDeviceAction extends AgentPopupAction {
    final DeviceLibraryTree libraryTree;

    public AddDeviceAction(DeviceLibraryTree tree) {
        super("Add Device");
        
        libraryTree = tree;
    }
    
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);

        // The popup must be a TreeContextMenu over a NoIconTreeNode whose user object is a
        // DeviceGroup. Any other node or object makes these casts throw ClassCastException.
        DeviceGroup group = (DeviceGroup) ((NoIconTreeNode) ((TreeContextMenu)_popupMenu).getTreeNode()).getUserObject();
        
        DeviceDialog dialog = new DeviceDialog(SimMainFrame.getFrame(),
          "Add Device", true, group);
        dialog.pack();
        BorderUtils.centerOnFrame(SimMainFrame.getFrame(),
                dialog);
        dialog.setVisible(true);
    }
}
