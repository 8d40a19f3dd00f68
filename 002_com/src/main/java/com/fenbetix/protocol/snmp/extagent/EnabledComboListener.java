package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledComboListener implements ActionListener {
   private final ExtensionAgentDialog owner;
   EnabledComboListener(ExtensionAgentDialog owner) {
      this.owner = owner;
   }
   /**
    * Passes the selected item's text with the flag false. Nothing else in the event is read.
    */
   public void actionPerformed(ActionEvent event) {
      // The combo box must have a selected item, because toString is called on it.
      owner.setEnabledFromValue(owner.enabledCombo.getSelectedItem().toString(),
                    false);

   }
}
