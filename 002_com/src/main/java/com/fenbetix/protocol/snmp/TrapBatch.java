/*
 * Groups the trap entries that share one timestamp, together with the delay since the previous
 * batch.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

class TrapBatch implements Serializable {
   long delay;
   ArrayList entries;
   final TrapScheduler owner;

   TrapBatch(TrapScheduler owner) {
      this.owner = owner;
      this.entries = new ArrayList();
   }
}
