/*
 * GetNext PDU of type 7 that declares a 4-byte payload up front.
 */
package com.fenbetix.protocol.snmp.oid;

public class GetBulkPdu extends GetNextPdu
{
	public GetBulkPdu()
	{
		setType( 7 );
		// non-repeaters and max-repetitions
		setPayloadLength( 4 );
	}

}
