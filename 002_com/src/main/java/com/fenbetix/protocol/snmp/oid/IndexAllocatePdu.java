/*
 * Variable-binding PDU of type 14 that clears both inherited index flags.
 */
package com.fenbetix.protocol.snmp.oid;

public class IndexAllocatePdu extends VarBindPdu
{
	public IndexAllocatePdu()
	{
		_isNewIndex = false;
		_isAnyIndex = false;
		setType( 14 );
	}

}
