/*
 * Popup menu action labeled Delete; after the user confirms with Yes, it removes the popup's agent
 * through the simulator container panel.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class DeleteAgentAction extends PopupMenuAction {
    public DeleteAgentAction() {
        super("Delete");
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Stops when the superclass call left no popup menu to read the agent from.
        if (_popupMenu == null) {
            return;
        }

        int r = JOptionPane.showConfirmDialog(null, "Do you really want to delete this agent?", "Confirmation",
                JOptionPane.YES_NO_OPTION);

        if (r == JOptionPane.YES_OPTION) {
            Agent agent = ( (AgentMenu) _popupMenu).getAgent();

            SimMainFrame.getSimulatorContainerPanel().removeAgent(agent);
        }
    }
}
