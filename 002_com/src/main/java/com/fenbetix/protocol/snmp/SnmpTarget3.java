/*
 * Describes one SNMP destination: its host, port, community, version, whether to send informs, an
 * enabled flag, and an optional map of string properties. The map constructor fills the fields
 * from that map's keys. toMap either returns the stored map or builds one from the fields, so
 * getProperty and setProperty read and write that map rather than the fields.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Map;

import com.fenbetix.util.OrderedHashMap;
import com.fenbetix.util.StringUtil;

public class SnmpTarget3 implements Serializable {
   String hostName;
   String community;
   int port;
   int version;
   boolean inform = false;
   boolean enabled = true;
   /**
    * Holds string keys and string values for the target, and stays null until the map constructor
    * or toMap sets it.
    */
   Map properties;

   public SnmpTarget3() {
   }

   public SnmpTarget3(String hostName, int port, String community, int version, boolean inform) {
      this.hostName = hostName;
      this.community = community;
      this.version = version;
      this.port = port;
      this.inform = inform;
   }

   /**
    * Reads the keys hostname, community, version, isInform and port. Version and port must hold
    * decimal integers, or Integer.parseInt throws. The given map itself is stored, so later
    * setProperty calls write into the caller's map.
    */
   public SnmpTarget3(Map properties) {
      this.hostName = (String)properties.get("hostname");
      this.community = (String)properties.get("community");
      this.setVersion(Integer.parseInt((String)properties.get("version")));
      this.inform = StringUtil.getBool((String)properties.get("isInform"));
      this.port = Integer.parseInt((String)properties.get("port"));
      this.properties = properties;
   }

   public int getVersion() {
      return this.version;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public int getPort() {
      return this.port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getCommunity() {
      return this.community;
   }

   public void setCommunity(String community) {
      this.community = community;
   }

   public String getHostName() {
      return this.hostName;
   }

   public void setHostName(String hostName) {
      this.hostName = hostName;
   }

   public boolean isInform() {
      return this.inform;
   }

   public void setInform(boolean inform) {
      this.inform = inform;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public String toString() {
      return "hostName=" + this.hostName + ", port=" + this.port + ", version=" + this.version;
   }

   public String getProperty(String key) {
      return (String)this.toMap().get(key);
   }

   /**
    * Changes only the map, so the matching field, such as port, keeps its old value.
    */
   public void setProperty(String key, String value) {
      this.toMap().put(key, value);
   }

   /**
    * Builds the map once from the current fields and caches it, so setters called later are not
    * reflected in it. For example, port 161 followed by setPort(1161) still reads "161" here.
    * isInform is stored as yes or no.
    */
   public Map toMap() {
      int[] flags = SnmpOID.getFlags();
      Map map = this.properties;
      if (flags == null && map == null) {
         OrderedHashMap defaults = new OrderedHashMap();
         defaults.put("hostname", this.hostName);
         defaults.put("port", "" + this.port);
         defaults.put("community", this.community);
         defaults.put("version", "" + this.version);
         defaults.put("isInform", this.inform ? "yes" : "no");
         this.properties = defaults;
         map = defaults;
      }

      return map;
   }
}
