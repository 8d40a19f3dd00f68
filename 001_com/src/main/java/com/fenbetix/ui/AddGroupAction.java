/*
 * Popup-menu action labelled "Add Group". After the base PopupMenuAction handling, it opens a
 * modal AddGroupDialog owned by the main frame, packs it so it has a size, and centers it on
 * screen before showing it.
 */
package com.fenbetix.ui;

import com.minerix.SwingUtil;

import java.awt.event.ActionEvent;

class AddGroupAction extends PopupMenuAction {
	final DeviceTree deviceLibraryTree;

	public AddGroupAction(DeviceTree deviceTree) {
		super("Add Group");
		this.deviceLibraryTree = deviceTree;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		AddGroupDialog addGroupDialog = new AddGroupDialog(SimMainFrame
				.getFrame(), "Add New Group", true);
		addGroupDialog.pack();
		SwingUtil.centerOnScreen(addGroupDialog);
		addGroupDialog.setVisible(true);
	}
}
