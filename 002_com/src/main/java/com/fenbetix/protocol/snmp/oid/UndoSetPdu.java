/*
 * PDU of type 10 that declares a zero payload length.
 */
package com.fenbetix.protocol.snmp.oid;

public class UndoSetPdu extends OidHelper
{
	public UndoSetPdu() {
		setType( 10 );
		setPayloadLength( 0 );
	}
}
