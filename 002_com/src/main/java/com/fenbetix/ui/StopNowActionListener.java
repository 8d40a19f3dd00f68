/*
 * Calls stopNow on the recording session held by the dialog's owner, then closes the dialog. It
 * returns early when unlicensed and no session exists.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopNowActionListener implements ActionListener {

   final RecodingDialog owner;

   StopNowActionListener(RecodingDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (OkCancelDialog.isUnlicensed() && owner.owner.agent == null) {
         return;
      }
      owner.owner.agent.stopNow();
      owner.closeDialog();
   }
}
