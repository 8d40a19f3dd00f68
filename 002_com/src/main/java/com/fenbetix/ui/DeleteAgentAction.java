/*
 * Asks for a Yes/No confirmation and removes the popup menu's agent only on Yes. Choosing No or
 * closing the confirmation leaves the container panel unchanged.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.Agent;

/**
 * Deletes the agent selected in the popup menu.
 *
 */
class DeleteAgentAction extends AgentPopupAction {
  public DeleteAgentAction() {
    super("Delete");
  }
  
  public void actionPerformed(ActionEvent actionevent) {
    super.actionPerformed(actionevent);
    
    // With no popup there is no agent to look up, so the action stops before asking the user
    // anything.
    if (_popupMenu == null) return;
    
    int val = JOptionPane.showConfirmDialog(null,
          "Do you really want to delete this agent?", "Confirmation", 
          JOptionPane.YES_NO_OPTION);
    
    if (val == JOptionPane.YES_OPTION)
    {
      Agent agent  = ((AgentPopupMenu) _popupMenu).getAgent();
      
      SimMainFrame.getSimulatorContainerPanel().removeAgent(agent);
    }
  }
}
