/*
 * Variable-binding PDU whose constructor sets the header type to 8.
 */
package com.fenbetix.protocol.snmp.oid;

public class TestSetPdu extends VarBindPdu
{
	public TestSetPdu() {
		setType( 8 );
	}
}
