/*
 * Selects all the text in the agent dialog's IP field when that field gains focus, so typing
 * replaces it.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllFocusListener2 implements FocusListener {

   final AgentDialog owner;

   SelectAllFocusListener2(AgentDialog owner) {
      this.owner = owner;
   }

   @Override
   public void focusGained(FocusEvent e) {
      owner.ipField.selectAll();
   }

   @Override
   public void focusLost(FocusEvent e) {
   }
}
