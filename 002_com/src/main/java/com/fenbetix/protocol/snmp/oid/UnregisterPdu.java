/*
 * Registration PDU of type 4. Its payload encoding forces the timeout to zero before delegating to
 * the parent, so a timeout given to any constructor never reaches the bytes.
 */
package com.fenbetix.protocol.snmp.oid;

public class UnregisterPdu extends RegistrationPdu
{
	public UnregisterPdu()
	{
		setType( 4 );
	}

	public UnregisterPdu(RelativeOid subtree)
	{
		setType( 4 );
		setSubtree( subtree );
	}

	public UnregisterPdu(RelativeOid subtree, int rangeSubID, long upperBound, int priority, int timeout, String context)
	{
		super( subtree, rangeSubID, upperBound, priority, timeout, context );
		setType( 4 );
	}

	@Override
	protected byte[] getPayloadBytes()
	{
		// This writes the field itself, so getTimeout reads 0 after the first encoding.
		_timeout = 0;
		return super.getPayloadBytes();
	}
}
