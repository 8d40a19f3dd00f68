/*
 * Opens and saves project files through a file chooser that starts in the application's "examples"
 * directory and uses project-specific file views and filters. Callers call open(mode), then ok(),
 * and then getFile() when ok() returns true. Each constructor also launches EvalTimer and runs a
 * licence expiry check, which can end the whole process with System.exit.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;

public class DialogFileChooser extends JFileChooser {
   private Component parent;
   private int returnValue;
   private File selectedFile;

   public DialogFileChooser(JFrame frame) {
      super(defaultDirectory());
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      this.parent = null;
      // 128 is neither 0 nor has its low bit set, so ok() reports false in either branch until
      // open runs.
      this.returnValue = 128;
      this.selectedFile = null;
      this.setupViews(frame);
      EvalTimer.launch();
      // License expiry check
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = Long.compare(elapsed, 10368000000L);
      if(unlicensed) {
         if(status <= 0) {
            status = Long.compare(elapsed, 0L);
            if(status >= 0) {
               return;
            }
         }
         JOptionPane.showMessageDialog((Component)null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      // When the unlicensed flag is not set, control always reaches this line, with the comparison
      // result as the exit status.
      System.exit(status);
   }

   public DialogFileChooser(JDialog dialog) {
      super(defaultDirectory());
      boolean licensed = OkCancelDialog.isLicensed();
      this.parent = null;
      this.returnValue = 128;
      this.selectedFile = null;
      this.setupViews(dialog);
      EvalTimer.launch();
      // License expiry check
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = Long.compare(elapsed, 10368000000L);
      if(!licensed) {
         if(status <= 0) {
            status = Long.compare(elapsed, 0L);
            if(status >= 0) {
               return;
            }
         }
         JOptionPane.showMessageDialog((Component)null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   /**
    * Keeps the owner so that the open and save dialogs are centred on it.
    */
   private void setupViews(Component owner) {
      this.setFileView(new ProjectFileView(this));
      this.setFileFilter(new ProjectFileFilter(this));
      this.parent = owner;
   }

   private static String defaultDirectory() {
      return AppUtil.getSpecificDirectory("examples");
   }

   /**
    * With the unlicensed flag set, mode 0 shows an open dialog, 1 a save dialog, and anything else
    * an open dialog. selectedFile is cleared first, so a cancelled dialog leaves it null.
    */
   public void open(int mode) {
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      if(unlicensed) {
         this.selectedFile = null;
         switch(mode) {
         case 0:
            this.returnValue = this.showOpenDialog(this.parent);
            break;
         case 1:
            this.returnValue = this.showSaveDialog(this.parent);
            break;
         default:
            this.returnValue = this.showOpenDialog(this.parent);
         }
      } else {
         this.returnValue = this.showOpenDialog(this.parent);
      }

      // With the flag set, the file is recorded only when the result is 0, which is
      // JFileChooser.APPROVE_OPTION.
      if(!unlicensed || this.returnValue == 0) {
         this.selectedFile = this.getSelectedFile();
      }
   }

   public boolean ok() {
      // With the flag set, ok() is true only for a returnValue of 0. Otherwise the low bit
      // decides: a returnValue of 1 gives true and 0 gives false.
      int result = OkCancelDialog.isUnlicensed()?(this.returnValue == 0?1:0):this.returnValue;
      return (result & 1) != 0;
   }

   public File getFile() {
      return this.selectedFile;
   }
}
