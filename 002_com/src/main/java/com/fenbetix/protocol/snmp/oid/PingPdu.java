/*
 * Header-only PDU of type 13, encoded with no payload bytes.
 */
package com.fenbetix.protocol.snmp.oid;

public class PingPdu extends HeaderPdu
{
	public PingPdu()
	{
		setType( 13 );
	}

}
