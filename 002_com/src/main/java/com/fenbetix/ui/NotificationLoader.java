/*
 * Reads a notification asset from the gateway workspace in the background. On the event thread it
 * hands the result to the owning action panel and sets the panel's status text.
 */
package com.fenbetix.ui;

import javax.swing.SwingWorker;

import com.fenbetix.notification.publish.NotificationAsset;

class NotificationLoader extends SwingWorker<NotificationAsset, Void> {
    final NotificationAction panel;

    NotificationLoader(NotificationAction action)
   {
      super();
      this.panel = action;
   }

   @Override
   protected NotificationAsset doInBackground() throws Exception {
      return NotificationAsset.read(SimulatorBridge.getGateway().workspace.asset(this.panel.assetPath));
   }

   @Override
   protected void done() {
      // Cleared before get(), so the panel leaves its loading state even when reading fails.
      this.panel.loading = false;

      try {
         this.panel.setNotification(this.get());
         this.panel.statusLabel.setText("OK saves this action; the scenario sends it at the scheduled time.");
      } catch (Exception exc) {
         this.panel.statusLabel.setText("Cannot load notification; recreate this action.");
      }

   }
}
