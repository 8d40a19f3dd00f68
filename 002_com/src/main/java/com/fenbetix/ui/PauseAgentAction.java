/*
 * Passes the popup menu's agent to the container panel's activate method with code 3. It does
 * nothing when there is no popup menu.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.Agent;

class PauseAgentAction extends AgentPopupAction {
    public PauseAgentAction() {
        super("Pause Agent");
    }

    public void actionPerformed(ActionEvent actionevent) {
    	boolean flag1 = OkCancelDialog.isUnlicensed();
        super.actionPerformed(actionevent);    
        // Tested after the super call. Both checks below return on a missing popup whatever the
        // licence flag holds.
        boolean flag = _popupMenu == null;
        if(flag1){
        	if(flag){
        		return;
        	}
        }             
        if(flag){
        	return;
        }
        Agent agent = ((AgentPopupMenu) _popupMenu).getAgent();
        SimMainFrame.getSimulatorContainerPanel().activate(agent, 3);
    }
}
