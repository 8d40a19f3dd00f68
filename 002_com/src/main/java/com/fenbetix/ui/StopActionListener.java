/*
 * Asks the recording session held by the dialog's owner to stop, then closes the dialog. Nothing
 * happens when unlicensed and no session exists.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {

   final RecodingDialog owner;

   StopActionListener(RecodingDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (OkCancelDialog.isUnlicensed() && owner.owner.agent == null) {
         return;
      }
      owner.owner.agent.stop();
      owner.closeDialog();
   }
}
