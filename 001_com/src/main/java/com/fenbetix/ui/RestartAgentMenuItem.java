package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

/**
  * The listener used for the menu item "RestartAgent". This listener 
  * requests agent to restart when the "Restart Agent" menu item of 
  * the agent popup menu is selected.
  */

class RestartAgentMenuItem extends PopupMenuAction
{
    public RestartAgentMenuItem()
    {
        super("Restart Agent");
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // The superclass runs first; _popupMenu is read only afterwards.
        super.actionPerformed(e);
        JPopupMenu popupMenu = _popupMenu;

        boolean win16Mode = SimMainFrame.mode == 0;

        // Only mode 0 guards against a missing popup; elsewhere a null popup fails at the
        // cast-and-call below.
        if (win16Mode) {
            if (popupMenu == null) {
                return;
            }
            popupMenu = _popupMenu;
        }

        // The popup is expected to be an AgentMenu carrying the agent to restart.
        AgentMenu menu = (AgentMenu)popupMenu;
        Agent agent = menu.getAgent();
        AgentNetworkPanel container = SimMainFrame.getSimulatorContainerPanel();
        container.restartDevice(agent);
    }
}
