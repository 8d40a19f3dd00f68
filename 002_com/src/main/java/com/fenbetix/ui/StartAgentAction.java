package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

/**
 * Agent popup-menu action that calls activate with code 1 for the selected agent; StopAgentAction
 * uses code 2 on the same method.
 */
class StartAgentAction extends AgentPopupAction {
   public StartAgentAction() {
      super("Start Agent");
   }

   public void actionPerformed(ActionEvent e) {
      Agent agent = null;
      boolean licensed = OkCancelDialog.isLicensed();
      super.actionPerformed(e);
      JPopupMenu menu = this._popupMenu;
      // When isLicensed() is false and _popupMenu is null, nothing happens; otherwise it is cast
      // to AgentPopupMenu.
      if (!licensed) {
         if (menu == null) {
            return;
         }

         menu = this._popupMenu;
      }

      AgentPopupMenu agentPopupMenu = (AgentPopupMenu)menu;
      agent = agentPopupMenu.getAgent();
      SimMainFrame.getSimulatorContainerPanel().activate(agent, 1);
   }
}
