/*
 * Button handler that passes every action straight to the owning MibSelectionPanel's
 * applySelection(), keeping no state of its own.
 */
package com.fenbetix.protocol.snmp.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener
    implements ActionListener {
  final MibSelectionPanel owner;

  ResetListener(MibSelectionPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    owner.applySelection();
  }
}
