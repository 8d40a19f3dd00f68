/*
 * Parses one received datagram into an AgentX PDU on a worker thread and dispatches it by PDU
 * type. Response PDUs go to the agent's shared session, and every other type goes to the agent's
 * request handler.
 */
package com.fenbetix.protocol.snmp;

import java.text.ParseException;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.util.AppLogger;

class AgentXRequestTask implements Runnable {
   ReceivedMessage message;
   final AgentXAgent agent;

   public AgentXRequestTask(AgentXAgent agent, ReceivedMessage message) {
      this.agent = agent;
      this.message = message;
   }

   @Override
   public void run() {
      OidHelper pdu = null;

      try {
         pdu = AgentXAgent.parsePDU(this.message.getData());
      } catch (ParseException e) {
         AppLogger.error(e, "Corrupted PDU");
         return;
      }

      // 18 is the AgentX Response-PDU type
      if (pdu.getType() == 18) {
         AgentXSession session = null;
         if (this.agent.session != null) {
            // The session adopts the session ID carried in the response before anything is
            // delivered to it.
            this.agent.session.setSessionID(pdu.getSessionID());
            session = this.agent.session;
         }

         // The response is delivered only when the session's hasNewerPacketId check accepts it.
         if (this.agent.session.hasNewerPacketId(pdu)) {
            session.deliverResponse(pdu);
         }

      } else {
         // With no handler registered, request PDUs are silently ignored.
         if (this.agent.requestHandler != null) {
            this.agent.requestHandler.handleAgentXRequest(this.agent.session, pdu);
         }

      }
   }
}
