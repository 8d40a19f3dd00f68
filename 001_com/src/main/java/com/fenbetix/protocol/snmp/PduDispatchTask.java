/*
 * Parses one received AgentX message and routes it by PDU type. A response PDU (type 18) sets the
 * agent session's ID and, if the session awaits that response, hands it to the session. Any other
 * PDU goes to the agent's request handler, if one is registered. A message that fails to parse is
 * logged and dropped.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.transport.ReceivedMessage;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.util.AppLogger;

import java.text.ParseException;

/**
 * Used by AgentXSubAgent.
 */
class PduDispatchTask implements Runnable
{
    private final AgentXSubAgent agent;

    ReceivedMessage received;

    public PduDispatchTask(AgentXSubAgent agent, ReceivedMessage received)
    {
        super();
        this.agent = agent;
        this.received = received;
    }

    public void run()
    {
    	AgentXPdu pdu = null;
		try
		{
			pdu = AgentXSubAgent.parsePDU(received.getData());
		}
		catch(ParseException ex)
		{
			AppLogger.error(ex, "Corrupted PDU");
			// Returning here keeps a null pdu from reaching the type check below.
			return;
		}
    	
    	// 18: AgentX response PDU
    	if(pdu.getType() == 18)
        {
        	if (agent.session != null)
        	{
        		// The session ID is taken from every response, before checking whether this one
        		// was awaited.
        		agent.session.setSessionID(pdu.getSessionID());
        		
        		if (agent.session.isAwaitedResponse(pdu))
        		{
        			agent.session.handleResponse(pdu);
        		}
        	}
        }
        else
        {        	
	        // Reading the callback into a local once means the null check and the call below use
	        // the same handler.
	        AgentXRequestHandler callbackAdapter = agent.callback;
	        if (callbackAdapter == null)
	            return;
	  
	        callbackAdapter.handleAgentXRequest(agent.session, pdu);
        }    
  	
    }
}
