package com.fenbetix.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Adapts a Runnable to DocumentListener, running it on any insert, removal or attribute change, so
 * one callback can react to every document edit.
 */
class RunnableDocumentListener implements DocumentListener {
   final Runnable action;

   RunnableDocumentListener(Runnable runnable) {
      this.action = runnable;
   }

   public void insertUpdate(DocumentEvent e) {
      this.action.run();
   }

   public void removeUpdate(DocumentEvent e) {
      this.action.run();
   }

   public void changedUpdate(DocumentEvent e) {
      this.action.run();
   }
}
