package com.fenbetix.protocol.snmp.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
  private final OptionsDialog owner;

  CloseActionListener(OptionsDialog owner) {
    this.owner = owner;
  }

  /**
   * Only disposes the dialog; nothing is generated.
   */
  public void actionPerformed(ActionEvent e) {
    owner.dispose();
  }
}
