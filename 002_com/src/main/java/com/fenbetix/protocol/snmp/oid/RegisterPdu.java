/*
 * Registration PDU of type 3. The full constructor lets the parent set every field first, then
 * sets the type.
 */
package com.fenbetix.protocol.snmp.oid;

public class RegisterPdu extends RegistrationPdu
{
	public RegisterPdu()
	{
		setType( 3 );
	}

	public RegisterPdu(RelativeOid subtree, int rangeSubID, long upperBound, int priority, int timeout, String context)
	{
		super( subtree, rangeSubID, upperBound, priority, timeout, context );
		setType( 3 );
	}

}
