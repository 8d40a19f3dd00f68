/*
 * Base for payload-free PDUs: the length is zero and the bytes are only the encoded header.
 */
package com.fenbetix.protocol.snmp.oid;

public class HeaderPdu extends OidHelper
{
	public HeaderPdu()
	{
		setPayloadLength( 0 );
	}

	@Override
	public byte[] getBytes()
	{
		return encode();
	}
}
