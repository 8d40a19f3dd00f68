/*
 * Popup-menu action labelled "Pause Agent". It takes the Agent from the AgentMenu it was invoked
 * on and passes it, with the code 3, to the simulator panel's activate method.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class PauseAgentAction extends PopupMenuAction {

	public PauseAgentAction() {
		super("Pause Agent");
	}

	public void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		JPopupMenu jpopupmenu = _popupMenu;
		AgentMenu agentmenu;
		if (SimMainFrame.mode != 0) {
			agentmenu = (AgentMenu) jpopupmenu;
		} else {
			// In mode 0, an action fired without a popup menu does nothing; a menu that is not an
			// AgentMenu fails the cast.
			if (jpopupmenu == null) {
				return;
			}
			agentmenu = (AgentMenu) jpopupmenu;
		}
		Agent agent = agentmenu.getAgent();
		AgentNetworkPanel agentnetworkpanel = SimMainFrame
				.getSimulatorContainerPanel();
		agentnetworkpanel.activate(agent, 3);
	}
}
