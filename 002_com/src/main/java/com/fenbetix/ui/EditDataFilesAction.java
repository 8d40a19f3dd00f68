/*
 * For the right-clicked device, splits its semicolon-separated data-file list and passes the paths
 * to EditDataFilesAction2.editDataFiles. If the list is null or empty, it shows a "No data file"
 * message instead. Both branches run only while the licence flag is unset.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.Device;

class EditDataFilesAction extends AgentPopupAction {
	final DeviceLibraryTree libraryTree;
	
	
	public EditDataFilesAction(DeviceLibraryTree tree) {
		super("Edit Agent Data Files");
		libraryTree = tree;
	}
	
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);		
		boolean unlicensed = OkCancelDialog.isUnlicensed();
                
        DeviceTreeNode devNode = (DeviceTreeNode) ((TreeContextMenu) _popupMenu).getTreeNode();
        Device device = (Device) devNode.getUserObject();            
        String dataFiles = device.getDataFiles();
		if (unlicensed) {
			if (dataFiles != null && dataFiles.length() != 0) {
				// For example, "a.xml;b.xml" becomes the two paths "a.xml" and "b.xml".
				String[] files = dataFiles.split(";");
				EditDataFilesAction2.editDataFiles(files, null, null);
				return;
			}
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "No data file", "Message", JOptionPane.INFORMATION_MESSAGE);
		}
	}	
}
