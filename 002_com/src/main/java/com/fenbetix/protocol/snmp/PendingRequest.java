/*
 * Marks a request belonging to a DialogPanel; closed starts false.
 */
package com.fenbetix.protocol.snmp;

class PendingRequest {
   PendingRequest(DialogPanel owner) {
      this.owner = owner;
      this.closed = false;
   }

   final DialogPanel owner;
   boolean closed;
}
