/*
 * Popup-menu action labelled "Clone" that hands the popup's agent to the simulator container
 * panel's paste operation; it does nothing when no popup menu is set.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class CloneAgentItem extends PopupMenuAction
{
    public CloneAgentItem()
    {
        super("Clone");
    }

    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        if (_popupMenu == null)
        {
            return;
        }
        AgentMenu ai = (AgentMenu) _popupMenu;
        SimMainFrame.getSimulatorContainerPanel().pasteAgent(ai.getAgent());
    }
}
