package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that disposes of the dialog
 */
class DisposeListener implements ActionListener {
  private final AgentDialog owner;
  /**
   * construct a DisposeListener
   * @param owner the dialog to dispose
   */
  DisposeListener(AgentDialog owner) {
    this.owner = owner;
  }
  /**
   * Disposes the owning dialog on any action event.
   */
  public void actionPerformed(ActionEvent event) {
     owner.dispose();
  }
}
