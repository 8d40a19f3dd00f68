/*
 * Gives each thread its own lazily created DES SecretKeyFactory through ThreadLocal.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import javax.crypto.SecretKeyFactory;

class DesKeyFactoryHolder extends ThreadLocal {
    protected synchronized Object initialValue() {
        try {
            return SecretKeyFactory.getInstance("DES");
        } catch (Exception ex) {
            // A failed lookup is logged, and this thread's get then yields null.
            AppLogger.error(ex);
            return null;
        }
    }
}
