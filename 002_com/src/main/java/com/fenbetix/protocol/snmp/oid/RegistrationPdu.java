/*
 * Builds registration PDUs from a subtree OID, a priority, a timeout and an optional range
 * sub-identifier with an upper bound. While updatePayload is set and getContexts() returns null,
 * the setters keep the declared payload length in step with the fields: 8 fixed bytes, 4 per unit
 * of subtree length, and 4 more while the range sub-identifier is positive. getBytes appends the
 * payload to the encoded header: timeout, priority and range bytes, a zero byte, the subtree, then
 * the upper bound.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.util.EvalTimer;

public class RegistrationPdu extends OidHelper
{
	protected RelativeOid _subtree = new RelativeOid();

	protected int _rangeSubID = 0;

	protected long _upperBound;

	protected int _priority = 127;

	protected int _timeout;

	public RegistrationPdu()
	{
		setPayloadLength( 8 );
	}

	/**
	 * The subtree is set before the range, so the length changes start from the 8 fixed bytes.
	 * With null contexts, a null or whitespace-only context is skipped; otherwise the untrimmed
	 * string goes to setContext.
	 */
	public RegistrationPdu(RelativeOid subtree, int rangeSubID, long upperBound, int priority, int timeout, String context)
	{
		EvalTimer[] contexts = getContexts();

		setPayloadLength( 8 );
		setSubtree( subtree );
		setPriority( priority );
		setTimeout( timeout );
		setRangeSubID( rangeSubID );
		setUpperBound( upperBound );

		String trimmed = context;
		do
		{
			if( contexts == null )
			{
				if( context == null )
				{
					break;
				}
				trimmed = context.trim();
			}
			if( trimmed.length() > 0 )
			{
				setContext( context );
			}
		}
		while( false );

		// The five-element array is installed only after every field has been set.
		if( EvalTimer.getArgs() != null )
		{
			setContexts( new EvalTimer[5] );
		}
	}

	/**
	 * Each leading byte is the low 8 bits of its field. For example, timeout 5, priority 127 and
	 * range 0 give 5,127,0,0, then the subtree and no upper bound. The upper bound is added only
	 * when getContexts() is null and the range is positive.
	 */
	protected byte[] getPayloadBytes()
	{
		EvalTimer[] contexts = getContexts();

		byte[] wItem = new byte[]
		{ (byte) _timeout, (byte) _priority, (byte) _rangeSubID, 0 };
		wItem = concat( wItem, encodeOid( _subtree ) );

		do
		{
			if( contexts != null )
			{
				break;
			}

			if( _rangeSubID > 0 )
			{
				wItem = concat( wItem, encodeInt32( _upperBound ) );
			}
		}
		while( false );
		return wItem;
	}

	@Override
	public byte[] getBytes()
	{
		return concat( encode(), getPayloadBytes() );
	}

	/**
	 * Only a change between zero and a positive value resizes the payload. Setting 2 after 0 grows
	 * 8 to 12, and setting 0 afterwards shrinks it back to 8. A move between two positive values,
	 * or to a negative one, changes nothing. The field itself is always assigned at the end.
	 */
	public void setRangeSubID( int sub )
	{
		EvalTimer[] contexts = getContexts();
		int rangeSubID = 0;

		if( contexts == null )
		{
			if( updatePayload )
			{
				rangeSubID = sub;
				do
				{
					if( contexts == null )
					{
						if( rangeSubID <= 0 )
						{
							break;
						}
					}
					rangeSubID = _rangeSubID;
					if( contexts != null ) break;

					if( rangeSubID == 0 )
					{
						setPayloadLength( getPayloadLength() + 4 );
					}
				}
				while( false );

				rangeSubID = sub;
				do
				{
					if( contexts == null )
					{
						if( rangeSubID != 0 )
						{
							break;
						}
					}
					rangeSubID = _rangeSubID;
					if( contexts != null ) break;

					if( rangeSubID > 0 )
					{
						setPayloadLength( getPayloadLength() - 4 );
					}
				}
				while( false );
			}
		}

		// set the actual value
		_rangeSubID = sub;
	}

	public int getRangeSubid()
	{
		return _rangeSubID;
	}

	/**
	 * A non-null getContexts() returns without storing. Otherwise values above 256 throw, and
	 * anything else, negatives included, is stored.
	 */
	public void setPriority( int priority )
	{
		EvalTimer[] contexts = getContexts();

		do
		{
			if( contexts != null )
			{
				return;
			}
			if( priority > 256 )
			{
				throw new IllegalArgumentException( "Argument too big" );
			}
		}
		while( false );
		_priority = priority;
	}

	public int getPriority()
	{
		return _priority;
	}

	public void setUpperBound( long upper )
	{
		_upperBound = upper;
	}

	public long getUpperBound()
	{
		return _upperBound;
	}

	/**
	 * Resizes by 4 bytes per unit of length difference: replacing a subtree of length 3 with one
	 * of length 5 adds 8. The new subtree must be non-null while the length is being updated.
	 */
	public void setSubtree( RelativeOid subtree )
	{
		EvalTimer[] contexts = getContexts();

		if( contexts == null )
		{
			if( updatePayload )
			{
				setPayloadLength( getPayloadLength() + ( subtree.getLength() * 4 ) - ( _subtree.getLength() * 4 ) );

			}
		}
		_subtree = subtree;
	}

	public RelativeOid getSubtree()
	{
		return _subtree;
	}

	/**
	 * Follows the same rule as setPriority: the limit is 256, and a non-null getContexts() leaves
	 * the field untouched without throwing.
	 */
	public void setTimeout( int timeout )
	{
		EvalTimer[] contexts = getContexts();
		do
		{
			if( contexts == null )
			{
				if( timeout <= 256 )
				{
					_timeout = timeout;
					break;
				}
			}
			else
			{
				break;
			}
			throw new IllegalArgumentException( "Timeout is too big:" + timeout );
		}
		while( false );
	}

	public long getTimeout()
	{
		return _timeout;
	}
}
