/*
 * Listener that passes its owning OptionsDialog to the static OptionsDialog.generate when its
 * action fires.
 */
package com.fenbetix.protocol.snmp.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateActionListener implements ActionListener {
  private final OptionsDialog owner;

  GenerateActionListener(OptionsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.generate(owner);
  }
}
