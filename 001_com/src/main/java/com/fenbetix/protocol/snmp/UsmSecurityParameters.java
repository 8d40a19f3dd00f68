/*
 * Holds the USM fields of an SNMPv3 message's security parameters and BER-encodes them as a
 * sequence wrapped in an OCTET STRING; toString writes each field on its own CRLF-terminated line.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil;

/**
* An instance of this class represents value of msgSecurityParameters in
* SNMPv3 message
* @private
*/
class UsmSecurityParameters
   implements java.io.Serializable
{
   byte[] authoritativeEngineId;
   int authoritativeEngineBoots; // int
   int authoritativeEngineTime; // int
   String userName;
   byte[] authenticationParameters;
   int messageFlags; // int
   byte[] privacyParameters;

   int encode(BerEncoder encoder)
      throws SnmpEncodingException
   {
      // 4: OCTET STRING tag wrapping the parameters sequence
      encoder.beginConstructed(4);
      encoder.beginSequence();
      // The finally block closes both constructed elements even when a field fails to encode,
      // keeping the begin and end calls balanced.
      try
      {
         // Field order is fixed: engine ID, boots, time, user name, authentication parameters,
         // then privacy parameters.
         encoder.encodeOctetString(authoritativeEngineId);
         encoder.encodeInteger(authoritativeEngineBoots);
         encoder.encodeInteger(authoritativeEngineTime);
         encoder.encodeOctetString(StringUtil.toBytes(userName));
         encoder.encodeOctetString(authenticationParameters);
         encoder.encodeOctetString(privacyParameters);
      }
      finally
      {
         // The inner sequence is closed first, then the outer OCTET STRING.
         encoder.endConstructed();
         encoder.endConstructed();
      }

      return encoder.getLength();
   }

   public String toString()
   {
      String rtnVal = "";
      // Any exception, such as a null engine ID or authentication array, is swallowed and the text
      // built so far is returned.
      try
      {
         // ISO-8859-1 maps each engine ID byte to one char, while the authentication parameters
         // below use the platform default charset.
         rtnVal += "_msgAuthoritativeEngineID=" + new String(authoritativeEngineId, "ISO-8859-1") +
            "\r\n";
         rtnVal += "_msgAuthoritativeEngineBoots=" + authoritativeEngineBoots + "\r\n";
         rtnVal += "_msgAuthoritativeEngineTime=" + authoritativeEngineTime + "\r\n";
         rtnVal += "_msgUserName=" + userName + "\r\n";
         rtnVal += "_msgAuthenticationParameters=" + new String(authenticationParameters) +
            "\r\n";
         rtnVal += "_msgPrivacyParameters=" + StringUtil.newString(privacyParameters) + "\r\n";
      }
      catch (Exception x)
      {
      }

      return rtnVal;
   }
}
