/*
 * Whenever the component this listens to gains focus, selects all text in the SearchDeviceDialog's
 * IP field, so typing replaces the old value. Losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FieldFocusHandler implements FocusListener {
   final SearchDeviceDialog dialog;

   FieldFocusHandler(SearchDeviceDialog searchDeviceDialog) {
      this.dialog = searchDeviceDialog;
   }

   @Override
   public void focusGained(FocusEvent event) {
      SearchDeviceDialog.getIpField(this.dialog).selectAll();
   }

   @Override
   public void focusLost(FocusEvent event) {
   }
}
