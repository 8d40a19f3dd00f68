/*
 * Removes a device chosen in the device tree's popup menu after a Yes/No confirmation. It removes
 * the device first from DeviceLibrary and then from the device library tree in the left panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;

class RemoveDeviceAction extends PopupMenuAction {
    final DeviceTree owner;

    public RemoveDeviceAction(DeviceTree owner) {
        super("Remove Device");
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        // Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION, so choosing No or
        // closing the dialog changes nothing.
        if (JOptionPane.showConfirmDialog(null,
                "Remove device will remove all the simulators created based on this device.\nClick yes to continue.",
                "Please confirm", 0) == 0) {
            TreePopupMenu treePopupMenu = (TreePopupMenu)this._popupMenu;
            DeviceIconTreeNode node = (DeviceIconTreeNode)treePopupMenu.getTreeNode();
            DeviceInfo deviceInfo = (DeviceInfo)node.getUserObject();
            DeviceLibrary.removeDevice(deviceInfo);
            SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().removeDeviceNode(deviceInfo);
        }
    }
}
