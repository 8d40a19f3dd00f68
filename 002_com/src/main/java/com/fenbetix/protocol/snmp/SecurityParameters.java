/*
 * Holds the per-user security fields of a message and encodes them with a BerEncoder as a sequence
 * inside a constructed value opened by beginConstructed(4). The sequence writes engine ID, boots,
 * time, user name, authentication parameters and privacy parameters in that fixed order. toString
 * produces one CRLF-terminated line per field.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import com.fenbetix.util.StringUtil;

public class SecurityParameters implements Serializable {
   String userName;
   byte[] authoritativeEngineID;
   int authoritativeEngineBoots;
   int authoritativeEngineTime;
   int flags;
   byte[] authenticationParameters;
   byte[] privacyParameters;

   public String getUserName() {
      return this.userName;
   }

   public byte[] getAuthoritativeEngineID() {
      return this.authoritativeEngineID;
   }

   public int getAuthoritativeEngineBoots() {
      return this.authoritativeEngineBoots;
   }

   public int getAuthoritativeEngineTime() {
      return this.authoritativeEngineTime;
   }

   int encode(BerEncoder encoder) throws SnmpEncodingException {
      encoder.beginConstructed(4);
      encoder.beginSequence();

      try {
         encoder.writeOctets(this.authoritativeEngineID);
         encoder.writeInteger(this.authoritativeEngineBoots);
         encoder.writeInteger(this.authoritativeEngineTime);
         // A null user name is encoded as an empty octet string rather than skipped, which keeps
         // the number of fields fixed.
         encoder.writeOctets(StringUtil.toBytes(this.userName == null ? "" : this.userName));
         encoder.writeOctets(this.authenticationParameters);
         encoder.writeOctets(this.privacyParameters);
      } finally {
         // The two endSequence calls close the inner sequence and then the outer constructed
         // wrapper, in reverse order of opening, even when a write fails.
         encoder.endSequence();
         encoder.endSequence();
      }

      return encoder.position();
   }

   @Override
   public String toString() {
      String s = "";

      // Any exception stops the output at that field and returns the lines built so far.
      try {
         // ISO-8859-1 maps each byte to exactly one char, so every engine ID byte appears in the
         // text.
         s = s + "msgAuthoritativeEngineID=" + new String(this.authoritativeEngineID, "ISO-8859-1") + "\r\n";
         s = s + "msgAuthoritativeEngineBoots=" + this.authoritativeEngineBoots + "\r\n";
         s = s + "msgAuthoritativeEngineTime=" + this.authoritativeEngineTime + "\r\n";
         s = s + "msgUserName=" + this.userName + "\r\n";
         s = s + "msgAuthenticationParameters=" + new String(this.authenticationParameters) + "\r\n";
         s = s + "msgPrivacyParameters=" + StringUtil.newString(this.privacyParameters) + "\r\n";
      } catch (Exception e) {
      }

      return s;
   }
}
