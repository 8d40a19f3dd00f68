/*
 * Popup-menu action labelled "Properties" that opens a modal MainToolbar editor, centered on
 * screen, for the device on the node the popup belongs to.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceInfo;
import com.valnedor.BorderUtils;

import java.awt.event.ActionEvent;

class PropertiesAction extends PopupMenuAction {
	final DeviceTree deviceLibraryTree;

	public PropertiesAction(DeviceTree deviceTree) {
		super("Properties");
		this.deviceLibraryTree = deviceTree;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		// Both casts fail unless the popup's node is a DeviceIconTreeNode holding a DeviceInfo, so
		// this action suits device nodes only.
		DeviceIconTreeNode treeNode = (DeviceIconTreeNode) ((TreePopupMenu) _popupMenu).getTreeNode();
		DeviceInfo deviceInfo = (DeviceInfo) treeNode.getUserObject();
		MainToolbar mainToolbar = new MainToolbar(SimMainFrame.getFrame(),"Properties of "+deviceInfo.getDisplayName(), true, deviceInfo);
		mainToolbar.pack();
		BorderUtils.centerOnScreen(mainToolbar);
		mainToolbar.setVisible(true);
	}
}
