package com.fenbetix.ui;

import javax.swing.JFrame;

import com.valnedor.StatusFrame;

/**
 * Dialog which calls System.exit on Cancel and validates the parent frame after OK.
 */
class ExitOnCancelDialog extends RecorderDialog {
   final StatusFrame parentPanel;

   ExitOnCancelDialog(JFrame owner, String title, boolean modal, StatusFrame parentPanel) {
      super(owner, title, modal);
      this.parentPanel = parentPanel;
   }

   @Override
   protected void doCancel() {
      // Cancel ends the whole application instead of just closing the dialog.
      System.exit(0);
   }

   @Override
   protected void doOK() {
      // The parent frame is revalidated after the recorder dialog returns.
      super.doOK();
      parentPanel.validate();
   }


}
