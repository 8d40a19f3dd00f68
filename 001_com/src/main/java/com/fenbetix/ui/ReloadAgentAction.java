/*
 * Popup-menu action labelled "Reload Agent Settings". It takes the Agent of the AgentMenu it was
 * invoked from and has the simulator panel restart that device with the flag set to true.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class ReloadAgentAction extends PopupMenuAction {
	public ReloadAgentAction() {
		super("Reload Agent Settings");
	}

	public void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		JPopupMenu jpopupmenu = _popupMenu;
		AgentMenu agentmenu;
		if (SimMainFrame.mode != 0) {
			agentmenu = (AgentMenu) jpopupmenu;
		} else {
			// In mode 0, a missing popup menu means there is nothing to reload; a menu that is not
			// an AgentMenu fails the cast.
			if (jpopupmenu == null) {
				return;
			}
			agentmenu = (AgentMenu) jpopupmenu;
		}
		Agent agent = agentmenu.getAgent();
		AgentNetworkPanel agentnetworkpanel = SimMainFrame
				.getSimulatorContainerPanel();
		agentnetworkpanel.restartDevice(agent, true);
	}
}
