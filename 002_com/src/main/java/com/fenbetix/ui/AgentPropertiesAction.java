/*
 * Shows a modal property editor for the popup menu's agent. If the user confirms with OK while the
 * licence flag is unset, the edited simulator goes back to the container panel for that agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.valnedor.BorderUtils;
import com.fenbetix.util.Agent;

class AgentPropertiesAction extends AgentPopupAction {
  public AgentPropertiesAction() {
    super("Properties");
  }

  public void actionPerformed(ActionEvent actionevent) {
    super.actionPerformed(actionevent);
    Agent agent = ((AgentPopupMenu) _popupMenu).getAgent();
    showAgentProperties(agent);
  }
  
  public static void showAgentProperties(Agent agent) {
        
    AgentEditDialog dialog = new AgentEditDialog(
        SimMainFrame.getFrame(), 
        "Properties. Detailed settings can be modified thru config file. ",
        true, agent.clone(), false);
    
    dialog.pack();    
    BorderUtils.centerOnScreen(dialog);
    // Read before the modal dialog blocks, so the check below uses the flag's value at opening
    // time.
    boolean licensed = OkCancelDialog.isLicensed();
    dialog.setVisible(true);            
    
    // setVisible blocks on a modal dialog until it closes, so isOk already holds the user's choice
    // here.
    boolean ok = dialog.isOk();
    if (!licensed && ok) {
      SimMainFrame.getSimulatorContainerPanel().modifyAgent(agent, 
          dialog.getAgentSimulator());
    }
  }
}
