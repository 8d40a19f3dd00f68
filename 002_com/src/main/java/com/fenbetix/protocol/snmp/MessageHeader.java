/*
 * Carries the header fields of a message and writes them with a BerEncoder as one sequence. The
 * sequence holds the message ID, the maximum size, a one-byte flags octet string and the security
 * model. The fields are package-visible, so other classes in the package fill them before encode
 * is called.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public class MessageHeader implements Serializable {
   int msgID;
   int msgMaxSize;
   byte securityLevel;
   boolean reportable;
   int securityModel;
   /**
    * AUTH_PRIV is 3, so it sets both the authentication bit (1) and the privacy bit (2).
    */
   public static final byte NO_AUTH_NO_PRIV = 0;
   public static final byte AUTH_NO_PRIV = 1;
   public static final byte AUTH_PRIV = 3;

   public int getMsgID() {
      return this.msgID;
   }

   public byte getSecurityLevel() {
      return this.securityLevel;
   }

   public int getSecurityModel() {
      return this.securityModel;
   }

   @Override
   public String toString() {
      StringBuffer b = new StringBuffer();
      b.append("msgID=" + this.msgID + "\n");
      b.append("msgMaxSize=" + this.msgMaxSize + "\n");
      b.append("securityLevel=" + this.securityLevel + "\n");
      b.append("reportable=" + this.reportable + "\n");
      b.append("msgSecurityModel=" + this.securityModel + "\n");
      return b.toString();
   }

   int encode(BerEncoder encoder) throws SnmpEncodingException {
      encoder.beginSequence();
      try {
         encoder.writeInteger(this.msgID);
         encoder.writeInteger(this.msgMaxSize);
         byte[] v = new byte[1];
         v[0] = this.securityLevel;
         // The reportable flag is bit 4 of the same flags byte, so AUTH_PRIV with reportable set
         // encodes as 7.
         if (this.reportable) {
            v[0] = (byte)(v[0] | 4);
         }

         encoder.writeOctets(v);
         encoder.writeInteger(this.securityModel);
      } finally {
         encoder.endSequence();
      }

      // Returns the encoder's position after the closed sequence.
      return encoder.position();
   }
}
