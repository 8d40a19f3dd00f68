/*
 * Header PDU that carries a close reason: the payload length is fixed at 4, and getBytes appends
 * the reason's low byte plus three zero bytes to the encoded header. Both context setters are
 * overridden to do nothing.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.util.EvalTimer;

public class ClosePdu extends HeaderPdu
{
	private int reason;

	public ClosePdu()
	{
		setType( 2 );
		setPayloadLength( 4 );
	}

	protected byte[] getPayloadBytes()
	{
		return new byte[]
		{ (byte) reason, 0, 0, 0 };
	}

	@Override
	public byte[] getBytes()
	{
		return concat( encode(), getPayloadBytes() );
	}

	/**
	 * When getContexts() returns null, reasons up to 256 are stored and larger ones throw. When it
	 * returns non-null, the call returns without storing anything.
	 */
	public void setReason( int reason )
	{
		EvalTimer[] contexts = getContexts();
		
		do
		{
			if( contexts == null )
			{
				if( reason <= 256 )
				{
					this.reason = reason;
					break;
				}
			}
			else
			{
				break;
			}
			
			throw new IllegalArgumentException( "Invalid argument:" + reason );
		}
		while( false );
	}

	public int getReason()
	{
		return reason;
	}

	@Override
	public void setContext( String context ) {}

	@Override
	public void setNonDefaultContext( boolean isDefault ) {}
}
