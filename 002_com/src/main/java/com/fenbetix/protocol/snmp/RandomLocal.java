/*
 * Gives each thread its own SecureRandom, created on first use.
 */
package com.fenbetix.protocol.snmp;

import java.security.SecureRandom;

class RandomLocal extends ThreadLocal {
    synchronized protected Object initialValue() {
        return new SecureRandom();
    }
}
