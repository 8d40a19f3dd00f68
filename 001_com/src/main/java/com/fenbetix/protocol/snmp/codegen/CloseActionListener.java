/*
 * Listener that closes its MibSelectionPanel when its action fires, by disposing the panel it was
 * built with.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.b.MibSelectionPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseActionListener implements ActionListener {
  private final MibSelectionPanel owner;

  public CloseActionListener(MibSelectionPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.dispose();
  }
}
