/*
 * Agent popup-menu action that restarts the selected agent with the one-argument restartDevice on
 * the simulator container panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class RestartAgentAction extends AgentPopupAction {
   public RestartAgentAction() {
      super("Restart Agent");
   }

   public void actionPerformed(ActionEvent e) {
      Agent agent = null;
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      super.actionPerformed(e);
      JPopupMenu menu = this._popupMenu;
      // When isUnlicensed() is true and _popupMenu is null, nothing happens; otherwise it is cast,
      // so it must be an AgentPopupMenu.
      if (unlicensed) {
         if (menu == null) {
            return;
         }

         menu = this._popupMenu;
      }

      AgentPopupMenu agentPopupMenu = (AgentPopupMenu)menu;
      agent = agentPopupMenu.getAgent();
      SimMainFrame.getSimulatorContainerPanel().restartDevice(agent);
   }
}
