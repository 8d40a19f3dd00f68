/*
 * Opens the XML editor on the trap file of the agent behind the popup menu; the controller is
 * given that agent before the editor UI is created.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class EditTrapsAction extends PopupMenuAction
{
    /**
     * Construct this action
     */
    public EditTrapsAction()
    {
        super("Edit SNMP Traps");
    }

    /**
     * Responde when this action is invoked
     *
     * @param ev the event
     */
    public void actionPerformed(ActionEvent ev)
    {
        super.actionPerformed(ev);

        // Runs when the action came from a popup menu or when the mode is not 0; the popup is cast
        // to AgentMenu to get the agent.
        if (SimMainFrame.mode != 0 || _popupMenu != null)
        {
            com.fenbetix.util.Agent agent = ((AgentMenu) _popupMenu).getAgent();

            String trapFileName = agent.getTrapFileName();

            XmlEditorController.setAgent(agent);
            XmlEditorController.createAndShowUI(trapFileName, true);
        }
    }
}
