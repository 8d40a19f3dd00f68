/*
 * Holds a 32768-byte work buffer and a fill count that reset sets back to zero, and runs the
 * evaluation-period check each time one is constructed.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class AbstractBerEncoder {
   AbstractBerEncoder() {
      this.buffer = new byte[DEFAULT_BUFFER_SIZE];
      int[] flags = SnmpOID.flags();
      EvalTimer.go();
      // Exits when the evaluation period is over or the clock is before its start
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = Long.compare(elapsed, 10368000000L);
      // Construction returns normally only when SnmpOID.flags() is null and elapsed lies from zero
      // up to the limit; otherwise the JVM exits, with status 1 after the dialog.
      if(flags == null) {
         if(status <= 0) {
            status = Long.compare(elapsed, 0L);
            if(status >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   /**
    * Returns the live buffer itself, so callers read and change the same bytes.
    */
   byte[] getBuffer() {
      return this.buffer;
   }

   int getCount() {
      return this.count;
   }

   void reset() {
      this.count = 0;
   }

   byte[] buffer;
   int count = 0;
   static int DEFAULT_BUFFER_SIZE = 32768;
}
