/*
 * A menu item labelled with a device name that tells the workspace to select the device on the
 * menu's tree node. Unlike the other actions, it reads its menu from its own field and does not
 * call super.actionPerformed.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.Device;

class SelectDeviceAction extends AgentPopupAction {
    final TreeContextMenu treeNode;
    
    SelectDeviceAction(TreeContextMenu menu, String deviceName) {
        super(deviceName);
        treeNode = menu;
    }

    public void actionPerformed(ActionEvent actionevent) {
        DeviceTreeNode node = (DeviceTreeNode) treeNode.getTreeNode();
        Device device = (Device)node.getUserObject();
        
        // A node without a Device user object leaves the workspace selection unchanged.
        if (device != null)                        
          SimMainFrame.getWorkspace().selectDevice(device);
    }
}
