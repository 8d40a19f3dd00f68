/*
 * Variable-binding PDU whose constructor sets the header type to 12.
 */
package com.fenbetix.protocol.snmp.oid;

public class NotifyPdu extends VarBindPdu
{
	public NotifyPdu()
	{
		setType( 12 );
	}

}
