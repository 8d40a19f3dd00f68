/*
 * Variable-binding PDU whose constructor sets the header type to 16.
 */
package com.fenbetix.protocol.snmp.oid;

public class AddAgentCapsPdu extends VarBindPdu
{
	public AddAgentCapsPdu()
	{
		setType( 16 );
	}

}
