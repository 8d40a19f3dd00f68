/*
 * Popup action that opens the XML editor window on the config file of the popup menu's agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class EditAgentConfigAction extends AgentPopupAction
{
	public EditAgentConfigAction()
	{
		super("Edit SNMP Agent Config File");
	}
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		if (_popupMenu == null) return;
		AgentPopupMenu p = (AgentPopupMenu)_popupMenu;
		XmlEditorWindow.createAndShowUI(p.getAgent().getConfigFileName());
	}
}
