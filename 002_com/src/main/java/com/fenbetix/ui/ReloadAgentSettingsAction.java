/*
 * Agent popup-menu action that reloads the selected agent's settings by restarting it through the
 * simulator container panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class ReloadAgentSettingsAction extends AgentPopupAction {
   public ReloadAgentSettingsAction() {
      super("Reload Agent Settings");
   }

   public void actionPerformed(ActionEvent e) {
      Agent agent = null;
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      super.actionPerformed(e);
      JPopupMenu menu = this._popupMenu;
      // When isUnlicensed() is true and there is no popup menu, nothing happens; otherwise the
      // menu must be an AgentPopupMenu.
      if (unlicensed) {
         if (menu == null) {
            return;
         }

         menu = this._popupMenu;
      }

      AgentPopupMenu agentPopupMenu = (AgentPopupMenu)menu;
      agent = agentPopupMenu.getAgent();
      // Passes true to the two-argument restartDevice, unlike RestartAgentAction, which uses the
      // one-argument form.
      SimMainFrame.getSimulatorContainerPanel().restartDevice(agent, true);
   }
}
