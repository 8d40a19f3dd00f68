/*
 * Gives each thread its own AES/CFB/NoPadding cipher, built on that thread's first get; a build
 * that finds CipherConfig.initialized set logs once and clears the flag.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import javax.crypto.Cipher;

class AesCipherHolder extends ThreadLocal {
    protected synchronized Object initialValue() {
        try {

            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            if (CipherConfig.initialized == true) {
                CipherConfig.initialized = false;
                AppLogger.info("Cipher initialized");
            }
            return cipher;
        } catch (Exception e) {
        }
        return null;
    }
}
