package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

/**
  * The listener used for the menu item "StartAgent". This listener 
  * activates the agent when the "Start Agent" menu item of 
  * the agent popup menu is selected
  */
class StartAgentMenuItem extends PopupMenuAction
{
    public StartAgentMenuItem()
    {
        super("Start Agent");
    }

    @Override
    public void actionPerformed(ActionEvent e){
        super.actionPerformed(e);

        JPopupMenu popupMenu = _popupMenu;
        boolean win16Mode = SimMainFrame.mode == 0;

        if (win16Mode) {
            if (popupMenu == null) {
                return;
            }
            popupMenu = _popupMenu;
        }

        AgentMenu menu = (AgentMenu)popupMenu;
        Agent agent = menu.getAgent();
        AgentNetworkPanel container = SimMainFrame.getSimulatorContainerPanel();
        // The second argument 1 is passed through as is to activate.
        container.activate(agent, 1);
    }
}
