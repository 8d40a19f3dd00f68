/*
 * Forwards every action event to the owning toolbar controller's performAction, ignoring the
 * event's details.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingCommandListener implements ActionListener {

   final ToolbarController owner;

   DelegatingCommandListener(ToolbarController owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      owner.performAction();
   }
}
