/*
 * Gives each thread its own AES/CFB/NoPadding Cipher, created on that thread's first get. When
 * flags are null and SnmpCrypto.cipherCheckPending is set, it clears the flag and logs once; a
 * getInstance failure yields null.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.Cipher;

class AesCfbCipherAlt extends ThreadLocal {
  @Override
  protected synchronized Object initialValue() {
    int[] flags = SnmpOID.getFlags();

    try {
      Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
      boolean pending = SnmpCrypto.cipherCheckPending;
      if (flags == null) {
        if (!pending) {
          return cipher;
        }
        pending = false;
      }

      SnmpCrypto.cipherCheckPending = pending;
      com.fenbetix.util.AppLogger.info("Cipher initialized");
      return cipher;
    } catch (Exception e) {
      return null;
    }
  }
}
