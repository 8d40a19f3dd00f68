/*
 * Menu action labelled About that builds a non-modal AboutDialog once, in its constructor, and
 * centres and shows that same dialog on its owner frame each time it fires. The constructor also
 * runs a clock check against a fixed start time and can end the whole process through System.exit.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class AboutAction extends AbstractAction {
   private AboutDialog aboutDialog = null;

   public AboutAction(JFrame frame) {
      super("About");
      // Key code 65 is KeyEvent.VK_A, matching the first letter of the label.
      this.putValue("MnemonicKey", new Integer(65));
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      this.aboutDialog = new AboutDialog(frame, "About", false);
      EvalTimer.go();
      long date = System.currentTimeMillis() - 1794038423373L;
      // exitCode is -1 below the threshold, 0 exactly at it and 1 above it. The constructor
      // returns only when isUnlicensed() is true and elapsed lies between 0 and the threshold
      // inclusive. Otherwise it shows an expiry error only in the unlicensed case, and then exits.
      int exitCode = date < 10368000000L ? -1 : (date == 10368000000L ? 0 : 1);
      if (unlicensed) {
         if (exitCode <= 0) {
            exitCode = date < 0L ? -1 : (date == 0L ? 0 : 1);
            if (exitCode >= 0) {
               return;
            }

            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         }

         exitCode = 1;
      }

      System.exit(exitCode);
   }

   public void actionPerformed(ActionEvent e) {
      this.aboutDialog.setLocationRelativeTo(this.aboutDialog.getOwner());
      this.aboutDialog.setVisible(true);
   }
}
