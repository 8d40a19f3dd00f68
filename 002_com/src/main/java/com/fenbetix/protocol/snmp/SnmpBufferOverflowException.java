/*
 * Signals that encoded data did not fit its buffer. As a subtype of SnmpEncodingException, it is
 * caught by callers that catch encoding failures. Both constructors set the message and then run
 * the same evaluation time check, which can show an error dialog and exit the JVM instead of
 * returning.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

public class SnmpBufferOverflowException extends SnmpEncodingException {
   public SnmpBufferOverflowException() {
      // The no-argument form uses the fixed message "Buffer Overflow".
      super("Buffer Overflow");
      EvalTimer.go();
      // evaluation period: 120 days from a fixed start time
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      if (elapsed > 10368000000L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         // Outside the evaluation period, creating this exception ends the process before any
         // catch block can run.
         System.exit(1);
      } else if (elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpBufferOverflowException(String message) {
      super(message);
      EvalTimer.go();
      // evaluation period: 120 days from a fixed start time
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      if (elapsed > 10368000000L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      } else if (elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }
}
