/*
 * Popup-menu action that takes the agent from the AgentPopupMenu it was invoked from and hands it
 * to the main network panel's pasteAgent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.Agent;

class CloneAction extends AgentPopupAction
{
    public CloneAction()
    {
        super("Clone");
    }
    public void actionPerformed(ActionEvent e)
    {
    	boolean licensed = OkCancelDialog.isLicensed();
        super.actionPerformed(e);
        // When the license check passes and no popup menu is set, there is no agent to read, so
        // the action stops here.
        if ((licensed && (_popupMenu == null)))
        {
            return;
        }
        AgentNetworkPanel simContainer = SimMainFrame.getSimulatorContainerPanel();
        // The cast assumes the popup menu set through the superclass is an AgentPopupMenu.
        AgentPopupMenu agentPopup = (AgentPopupMenu) _popupMenu;
        Agent clonedAgent = agentPopup.getAgent();
        simContainer.pasteAgent(clonedAgent);
    }
}
