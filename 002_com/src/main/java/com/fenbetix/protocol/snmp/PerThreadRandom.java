/*
 * Gives each thread its own SecureRandom, created on its first get.
 */
package com.fenbetix.protocol.snmp;

import java.security.SecureRandom;

class PerThreadRandom extends ThreadLocal {
  @Override
  protected synchronized Object initialValue() {
    return new SecureRandom();
  }
}
