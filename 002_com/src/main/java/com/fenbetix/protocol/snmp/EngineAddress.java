/*
 * Describes an SNMP target endpoint. It stores host and port in the inherited Target fields, along
 * with read and write community strings and a protocol version code. Each constructor first seeds
 * the communities with "public" and the version with 0, then overwrites them with the arguments.
 * The four-argument form therefore keeps version 0. The two-argument form also runs a timed
 * evaluation check that shows an error dialog and ends the process when the check fails.
 */
package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.Target;
import com.fenbetix.util.EvalTimer;

public class EngineAddress extends Target {
   public static final String PUBLIC = "public";
   String readCommunity;
   String writeCommunity;
   int version;

   public EngineAddress(String host, int port, String readCommunity, String writeCommunity, int version) {
      this.readCommunity = "public";
      this.writeCommunity = "public";
      this.version = 0;
      // Only 0, 1 and 3 are accepted; for example, version 2 throws before the host is resolved,
      // so no field is updated.
      if (version != 0 && version != 1 && version != 3) {
         throw new IllegalArgumentException("Unknown SNMP version " + version + " , only one of {SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
      } else {
         this.resolveHost(host, port);
         this.readCommunity = readCommunity;
         this.writeCommunity = writeCommunity;
         this.version = version;
      }
   }

   public EngineAddress(String host, int port, String readCommunity, String writeCommunity) {
      this.readCommunity = "public";
      this.writeCommunity = "public";
      this.version = 0;
      this.resolveHost(host, port);
      this.readCommunity = readCommunity;
      this.writeCommunity = writeCommunity;
   }

   public EngineAddress(String host, int port) {
      this.readCommunity = "public";
      this.writeCommunity = "public";
      this.version = 0;
      this.resolveHost(host, port);
      EvalTimer.go();
      // evaluation period of 120 days from a fixed start time
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      // The check fails both after the window and when the clock reads earlier than the start;
      // either case ends the JVM with status 1.
      if (elapsed > 10368000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * The host string and port are always stored. When name lookup throws UnknownHostException,
    * _inetAddress is left unassigned and no error reaches the caller.
    */
   private void resolveHost(String host, int port) {
      this._host = host;
      this._port = port;

      try {
         this._inetAddress = InetAddress.getByName(host);
      } catch (UnknownHostException e) {
      }

   }

   public String getReadCommunity() {
      return this.readCommunity;
   }

   public void setReadCommunity(String readCommunity) {
      this.readCommunity = readCommunity;
   }

   public String getWriteCommunity() {
      return this.writeCommunity;
   }

   public void setWriteCommunity(String writeCommunity) {
      this.writeCommunity = writeCommunity;
   }

   public int getVersion() {
      return this.version;
   }

   public void setVersion(int version) {
      this.version = version;
   }
}
