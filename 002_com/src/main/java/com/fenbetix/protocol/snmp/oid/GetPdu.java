/*
 * Search-range PDU whose constructor sets the header type to 5.
 */
package com.fenbetix.protocol.snmp.oid;

public class GetPdu extends SearchRangeList
{
	public GetPdu()
	{
		setType( 5 );
	}

}
