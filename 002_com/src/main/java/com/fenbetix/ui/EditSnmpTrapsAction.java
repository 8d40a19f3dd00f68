/*
 * Agent popup-menu action that opens the selected agent's trap file. It registers the agent with
 * XmlEditorWindow through setAgent first, then opens that file through createAndShowUI with true.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class EditSnmpTrapsAction extends AgentPopupAction {
   public EditSnmpTrapsAction() {
      super("Edit SNMP Traps");
   }

   public void actionPerformed(ActionEvent e) {
      Agent agent = null;
      String trapFile = null;
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      // The superclass runs first. When isUnlicensed() is true and _popupMenu is null, nothing
      // opens; otherwise the menu is cast, so it must be an AgentPopupMenu.
      super.actionPerformed(e);
      JPopupMenu menu = this._popupMenu;
      if (unlicensed) {
         if (menu == null) {
            return;
         }

         menu = this._popupMenu;
      }

      AgentPopupMenu agentPopupMenu = (AgentPopupMenu)menu;
      agent = agentPopupMenu.getAgent();
      trapFile = agent.getTrapFileName();
      XmlEditorWindow.setAgent(agent);
      XmlEditorWindow.createAndShowUI(trapFile, true);
   }
}
