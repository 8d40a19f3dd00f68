/*
 * Routes an action event to the owning agent dialog, which saves its input and then closes.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

   final AgentDialog owner;

   DelegatingActionListener(AgentDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      owner.saveAndClose();
   }
}
