package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {
   private final AgentDialog owner;
   SelectionListener(AgentDialog owner) {
      this.owner = owner;
   }
   public void actionPerformed(ActionEvent event) {
      // The combo box must have a selected item, because toString is called on it.
      AgentDialog.selectItem(owner, owner.comboBox.getSelectedItem().toString(),
                    false);

   }
}
