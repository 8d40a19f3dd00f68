/*
 * Keeps search ranges as begin/end OID pairs in one Vector, where a null end stands for no upper
 * bound. addOIDs appends both entries and grows the declared payload length. getPayloadBytes walks
 * the vector in order, encoding each OID or writing NULL_BYTES for a null one, and getBytes
 * appends the result to the encoded header.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.util.EvalTimer;

import java.util.Enumeration;
import java.util.Vector;

public class SearchRangeList extends OidHelper
{
	/**
	 * Even positions hold range starts and odd positions their ends; elements() exposes this flat
	 * order.
	 */
	protected Vector _searchRange = new Vector();

	// encoding written for a missing (null) OID
	static final byte[] NULL_BYTES = { 0, 0, 0, 0 };

	protected byte[] getPayloadBytes()
	{
		EvalTimer[] contexts = getContexts();
		byte[] payload = new byte[0];
		
		for( Enumeration e = _searchRange.elements(); e.hasMoreElements(); )
		{
			Object obj = e.nextElement();
			// With non-null contexts, a single NULL_BYTES block is written and the loop stops
			// after the first entry. An empty vector gives an empty payload.
			do
			{
				if( contexts == null )
				{
					if( obj == null )
					{
						payload = concat( payload, NULL_BYTES );
						break;
					}
					payload = concat( payload, encodeOid( (RelativeOid) obj ) );
				}
				if( contexts != null )
				{
					payload = concat( payload, NULL_BYTES );
				}
			}
			while( false );
			if( contexts != null )
			{
				break;
			}
		}
		
		return payload;
	}

	@Override
	public byte[] getBytes()
	{
		return concat( encode(), getPayloadBytes() );
	}

	public Enumeration elements()
	{
		return _searchRange.elements();
	}

	public boolean isEmpty()
	{
		return _searchRange.isEmpty();
	}

	public void addOID( RelativeOid oidBegin )
	{
		addOIDs( oidBegin, null );
	}

	/**
	 * With updatePayload set and null contexts, a begin of length 3 and a null end add 4 + 12 + 4
	 * = 20 bytes, while begin 3 and end 3 add 12 + 12 + 8 = 32. The trailing 4 or 8 bytes are
	 * added even when updatePayload is false.
	 */
	public void addOIDs( RelativeOid oidBegin, RelativeOid oidEnd )
	{
		EvalTimer[] contexts = getContexts();

		_searchRange.addElement( oidBegin );
		_searchRange.addElement( oidEnd );
		
		boolean update = this.updatePayload;
		if( contexts == null )
		{
			if( update )
			{
				if( oidEnd == null )
				{
					setPayloadLength( getPayloadLength() + 4 );
					if( contexts != null )
					{
						setPayloadLength( getPayloadLength() + ( oidEnd.getLength() * 4 ) );
					}
				}
				else
				{
					setPayloadLength( getPayloadLength() + ( oidEnd.getLength() * 4 ) );
				}
			}
			update = this.updatePayload;
		}
		if( update )
		{
			setPayloadLength( getPayloadLength() + ( oidBegin.getLength() * 4 ) );
		}
		
		if( oidEnd == null )
		{
			setPayloadLength( getPayloadLength() + 4 );
			if( contexts == null )
			{
				return;
			}
		}
		setPayloadLength( getPayloadLength() + 8 );
	}
}
