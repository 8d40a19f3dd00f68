package com.fenbetix.protocol.snmp;

/**
 * AgentRequestFilter decides whether a packet is allowed and how an
 * incoming request is dispatched.
 */
public interface AgentRequestFilter 
{
	/**
	 * @return boolean true allows the packet, false rejects it.
	 */
	public boolean allowPacket ();

	/**
	 * @param request The object contains the SNMP request.
	 * @return the dispatcher for the request.
	 */
	public RequestDispatcher onRequest (SnmpPdu request);
}
