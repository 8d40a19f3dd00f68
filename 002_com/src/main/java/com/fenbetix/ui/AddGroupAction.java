/*
 * Opens a fresh modal GroupNameDialog for naming a new device group. Unlike the add-device action,
 * it centres the dialog on the screen rather than on the main frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.valnedor.BorderUtils;

/**
 * Add Device Group Action.
 *
 */
class AddGroupAction extends AgentPopupAction {
    final DeviceLibraryTree libraryTree;

    public AddGroupAction(DeviceLibraryTree tree) {
        super("Add Group");
                
        libraryTree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        
        GroupNameDialog dialog = new GroupNameDialog(SimMainFrame.getFrame(),
                "Add New Group", true);
        // Centring uses the dialog's size, so it must come after pack.
        dialog.pack();
        BorderUtils.centerOnScreen(dialog);
        dialog.setVisible(true);
    }
}
