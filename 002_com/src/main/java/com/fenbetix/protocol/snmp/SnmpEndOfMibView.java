/*
 * The SNMP endOfMibView marker value: it carries no data, encodes through the encoder's
 * writeEndOfMibView, and reports type 130, which is 0x82, the context-specific tag SNMPv2 gives
 * endOfMibView. Each construction, copy included, runs the evaluation-period check.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class SnmpEndOfMibView implements SnmpDataType {
   public SnmpEndOfMibView() {
      EvalTimer.go();
      // Exits when the evaluation period is over or the clock is before its start
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      // Unlike the other checks, this one does not consult SnmpOID.flags().
      if(elapsed > 10368000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }
   }

   public String toString() {
      return "(Snmp End Of Mib View) ";
   }

   public SnmpDataType copy() {
      return new SnmpEndOfMibView();
   }

   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.writeEndOfMibView(this);
   }

   public String getTypeString() {
      return "EndOfMibView";
   }

   public int getType() {
      return 130;
   }
}
