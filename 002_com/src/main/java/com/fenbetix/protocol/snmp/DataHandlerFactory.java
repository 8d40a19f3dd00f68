/*
 * Each newDataHandler call returns a fresh DialogPanel bound to the same AgentServer given at
 * construction.
 */
package com.fenbetix.protocol.snmp;

class DataHandlerFactory implements com.fenbetix.core.udp.DataHandlerFactory {
   DataHandlerFactory(AgentServer owner) {
      this.owner = owner;
   }

   public com.fenbetix.core.udp.DataHandler newDataHandler() {
      return new DialogPanel(this.owner);
   }

   final AgentServer owner;
}
