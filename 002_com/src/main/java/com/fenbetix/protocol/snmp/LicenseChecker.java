/*
 * Building this exception also starts EvalTimer and checks the time elapsed since a fixed start.
 * With null flags the constructor returns only when elapsed is from zero up to the limit;
 * otherwise it shows an error dialog and exits the JVM with status 1.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

public class LicenseChecker extends RuntimeException {
  public LicenseChecker(String message) {
    super(message);
    int[] flags = SnmpOID.getFlags();
    com.fenbetix.util.EvalTimer.launch();
    // exit when the evaluation period is over or the clock is before its start
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // status compares elapsed with the limit: -1 below, 0 equal, 1 above.
    int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
    if (flags == null) {
      if (status <= 0) {
        status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
        if (flags == null) {
          if (status >= 0) {
            return;
          }
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", 0);
          status = 1;
        }
      } else {
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@snmp-vendor.example for more information.", "Error", 0);
        status = 1;
      }
    }
    System.exit(status);
  }
}
