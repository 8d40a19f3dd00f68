package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handle the Ok Button
 */
class OkButtonListener implements ActionListener {
   /**
    * The About dialog whose OK press this listener handles.
    */
   private final AboutDialog owner;
   /**
    * Create a new OkButtonListener
    */
   OkButtonListener(AboutDialog owner) {
      this.owner = owner;
   }

   /**
    * Invoked when an action occurs.
    */
   public void actionPerformed(ActionEvent e) {
      // Delegates to AboutDialog.okPressed.
      AboutDialog.okPressed(owner);
   }
}
