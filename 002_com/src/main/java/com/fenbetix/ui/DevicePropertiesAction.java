/*
 * Opens a modal DeviceDialog in edit mode for the device on the right-clicked DeviceTreeNode,
 * titled with its display name and centred on the screen. Because the Device constructor is used,
 * OK modifies the existing device rather than adding a new one.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.valnedor.BorderUtils;
import com.fenbetix.util.Device;

/**
 * Modify Device Action.
 *
 */
class DevicePropertiesAction extends AgentPopupAction {
    final DeviceLibraryTree libraryTree;

    public DevicePropertiesAction(DeviceLibraryTree tree) {
        super("Properties");
        
        libraryTree = tree;        
    }

    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
                
        // The popup must be a TreeContextMenu over a DeviceTreeNode whose user object is a Device,
        // or these casts throw.
        DeviceTreeNode node = (DeviceTreeNode) ((TreeContextMenu)_popupMenu)
                .getTreeNode();
        Device device = (Device) node.getUserObject();
        
        DeviceDialog dialog = new DeviceDialog(SimMainFrame.getFrame(),
                "Properties of " + device.getDisplayName(), true, device);
        dialog.pack();
        BorderUtils.centerOnScreen(dialog);
        dialog.setVisible(true);
    }
}
