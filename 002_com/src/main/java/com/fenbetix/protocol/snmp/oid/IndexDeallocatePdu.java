/*
 * Variable-binding PDU whose constructor sets the header type to 15.
 */
package com.fenbetix.protocol.snmp.oid;

public class IndexDeallocatePdu extends VarBindPdu
{
	public IndexDeallocatePdu()
	{
		setType( 15 );
	}
}
