/*
 * Header-only PDU of type 17, encoded with no payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class RemoveAgentCapsPdu extends HeaderPdu
{
	public RemoveAgentCapsPdu()
	{
		setType( 17 );
	}

}
