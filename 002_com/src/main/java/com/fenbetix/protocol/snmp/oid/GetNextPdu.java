/*
 * Search-range PDU whose constructor sets the header type to 6.
 */
package com.fenbetix.protocol.snmp.oid;

public class GetNextPdu extends SearchRangeList
{
	public GetNextPdu()
	{
		setType( 6 );
	}

}
