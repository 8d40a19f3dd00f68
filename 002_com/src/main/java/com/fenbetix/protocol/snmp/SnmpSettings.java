/*
 * Holds the configuration of one agent: poll interval, time offset, and read and write community
 * strings. It also carries the package-level host, description, target, value table, script table
 * and trap table. The four private fields have plain getters and setters, while the others are
 * read and written directly within the package.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Hashtable;

public class SnmpSettings implements Serializable {
   private int interval;
   private long timeOffset;
   private String readCommunity;
   private String writeCommunity;
   boolean active = false;
   String host;
   String description;
   SnmpTarget2 target;
   Hashtable oidValues;
   Hashtable scripts = new Hashtable();
   Hashtable traps = new Hashtable();
   /**
    * Both index bounds start at -1 until they are assigned.
    */
   int minIndex = -1;
   int maxIndex = -1;

   public int getInterval() {
      return this.interval;
   }

   public void setInterval(int interval) {
      this.interval = interval;
   }

   public long getTimeOffset() {
      return this.timeOffset;
   }

   public void setTimeOffset(long timeOffset) {
      this.timeOffset = timeOffset;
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
}
