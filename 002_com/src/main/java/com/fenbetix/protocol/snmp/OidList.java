package com.fenbetix.protocol.snmp;

import java.util.LinkedList;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class OidList implements Comparable{
  int index;
  SnmpOID oid;
  LinkedList entries = new LinkedList();

  /**
   * The process exits if the current time falls outside the 120-day window checked below.
   */
  public OidList(int index,SnmpOID oid){
    this.index=index;
    this.oid = oid;

     EvalTimer.go();
     // evaluation period: valid from the start time for 120 days
     long elapsed = System.currentTimeMillis()-1794038423373L;
     if(elapsed < 0 || elapsed > 10368000000L){
      JOptionPane.showMessageDialog(null,"License expired, please contact sales@snmp-vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
      System.exit(1);
     }
  }

  /**
   * Adds an entry.
   */
  public void add(Object entry){
    entries.add(entry);
  }

  /**
   * Compares two objects. OidList only compares to SnmpOID.
   */
  public int compareTo(Object o){
    return compareTo((SnmpOID)o);
  }

  /**
   * Compares two SnmpOID's.
   */
  public int compareTo(SnmpOID otherOID){
    return oid.compareTo(otherOID);

  }


}
