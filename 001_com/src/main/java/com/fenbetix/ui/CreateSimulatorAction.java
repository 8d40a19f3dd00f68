/*
 * Popup-menu action that creates a simulator from the device selected in a tree. It reads the
 * DeviceInfo held by the menu's tree node and passes a new Agent, named after that device, to the
 * shared simulator panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.Agent;
import com.fenbetix.util.DeviceInfo;

class CreateSimulatorAction extends PopupMenuAction {
	
	final TreePopupMenu menu;

	CreateSimulatorAction(TreePopupMenu treepopupmenu, String s) {
		super(s);
		this.menu = treepopupmenu;
	}

	public void actionPerformed(ActionEvent actionevent) {
		int index = SimMainFrame.mode;
		
		DeviceIconTreeNode node = (DeviceIconTreeNode) menu.getTreeNode();
		DeviceInfo info = (DeviceInfo) node.getUserObject();			
		// A node with no DeviceInfo attached does nothing.
		if (info == null) {
			return;
		}
		
		AgentNetworkPanel panel = SimMainFrame.getSimulatorContainerPanel();
		if (index == 0) {
			// In mode 0 a simulator can only be created once a project is loaded; otherwise the
			// user is told so and nothing is created.
			if (!panel.projectLoaded()) {
				JOptionPane.showMessageDialog(SimMainFrame.getFrame(),
						"Please create or open a project first.", "Message",
						1);
				return;
			}
			panel = SimMainFrame.getSimulatorContainerPanel();
		}
		Agent agent = new Agent("", 161, info.getDeviceName());
		panel.createNewSimulator(agent);
		if (index == 0) {
			return;
		}		
		JOptionPane.showMessageDialog(SimMainFrame.getFrame(),
				"Please create or open a project first.", "Message", 1);	
	}
}
