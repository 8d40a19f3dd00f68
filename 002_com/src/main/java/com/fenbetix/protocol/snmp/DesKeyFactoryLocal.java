/*
 * Gives each thread its own DES SecretKeyFactory on first use; if creation fails, it logs and
 * yields null.
 */
package com.fenbetix.protocol.snmp;

import javax.crypto.SecretKeyFactory;

import com.fenbetix.util.AppLogger;

class DesKeyFactoryLocal extends ThreadLocal {
    synchronized protected Object initialValue() {
        SecretKeyFactory factory = null;
        try {
            factory = SecretKeyFactory.getInstance("DES");
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
        return factory;
    }
}
