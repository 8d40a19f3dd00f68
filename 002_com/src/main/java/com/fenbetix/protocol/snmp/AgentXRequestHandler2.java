/*
 * Callback that receives each non-Response AgentX PDU with its session.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.OidHelper;

interface AgentXRequestHandler2 {
   void handleAgentXRequest(AgentXSession session, OidHelper pdu);
}
