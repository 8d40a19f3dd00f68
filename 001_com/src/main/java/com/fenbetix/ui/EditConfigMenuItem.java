/*
 * Popup menu item that opens, in the XML editor, the config file of the agent currently held by
 * the shared AgentMenu.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class EditConfigMenuItem extends PopupMenuItem {
  public EditConfigMenuItem() {
    super("Edit SNMP Agent Config File");
  }

  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    AgentMenu menu = (AgentMenu) this._popupMenu;
    if (SimMainFrame.mode == 0 && null == menu) {
      return;
    }
    com.fenbetix.util.Agent agent = menu.getAgent();

    String fileName = agent.getConfigFileName();
    XmlEditorController.createAndShowUI(fileName);
  }
}
