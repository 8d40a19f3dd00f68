package com.fenbetix.ui;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JPasswordField;

import com.fenbetix.notification.publish.NotificationTarget;

final class TrapSettingsHelper {
   static NotificationTarget editTrapSettings(Component parent, NotificationTarget current) {
      boolean licensed = OkCancelDialog.isLicensed();
      TrapSettingsPanel panel = new TrapSettingsPanel(false);
      panel.setValues(current);

      // Keep asking until the entered settings are valid or the dialog is cancelled
      while (UiHelpers.showConfirmPanel(parent, panel, "SNMPv3 Trap Settings")) {
         try {
            return panel.createTarget(current);
         } catch (Exception error) {
            UiHelpers.showError(parent, error);
            if (licensed) {
               return null;
            }
         }
      }

      return null;
   }

   static String getPasswordText(JPasswordField field) {
      char[] password = field.getPassword();

      String text;
      try {
         text = new String(password);
      } finally {
         Arrays.fill(password, '\u0000');
      }

      return text;
   }
}
