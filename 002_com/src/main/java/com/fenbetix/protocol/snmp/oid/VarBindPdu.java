/*
 * Base for PDUs that carry a Vector of typed variable bindings. Adding, removing or replacing
 * bindings adjusts the declared payload length by the encodeVarBinds size of the affected bindings
 * when updatePayload is set. getBytes appends the encoded list to the header through the
 * overridable getVarBindBytes.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.EvalTimer;

import java.util.Vector;

public class VarBindPdu extends OidHelper
{
	protected Vector _varbinds;

	public VarBindPdu()
	{
		setPayloadLength( 0 );
		_varbinds = new Vector();
	}

	public void addVarBind( TypedVarBind vb )
	{
		addVarBinds( new TypedVarBind[]
		{ vb } );
	}

	/**
	 * The array has static type TypedVarBind[], so the call resolves to the other overload rather
	 * than recursing. With non-null contexts, only the first element is converted, and there is no
	 * delegation unless the input is empty.
	 */
	public void addVarBinds( SnmpVarBind[] vbs )
	{
		TypedVarBind[] tvbs = new TypedVarBind[vbs.length];
		EvalTimer[] contexts = getContexts();
		
		int i = 0;
		do
		{
			if( i >= tvbs.length )
			{
				addVarBinds( tvbs );
				break;
			}
			tvbs[i] = new TypedVarBind( vbs[i] );
			i++;
		}
		while( contexts == null );
	}

	/**
	 * With non-null contexts, only the first binding is added and the method returns before any
	 * length update. Otherwise the new bindings are encoded as one batch and that size is added to
	 * the length.
	 */
	public void addVarBinds( TypedVarBind[] tvbs )
	{
		EvalTimer[] contexts = getContexts();
		Vector vbList = new Vector();
		
		int i = 0;
		while( i < tvbs.length )
		{
			_varbinds.add( tvbs[i] );
			vbList.add( tvbs[i] );
			
			i++;
			if( contexts != null )
			{
				return;
			}
		}
		if( this.updatePayload || contexts != null )
		{
			byte[] vbsBytes = encodeVarBinds( vbList );
			setPayloadLength( getPayloadLength() + vbsBytes.length );
		}
	}

	/**
	 * Shrinks the payload length by the encoded size of the removed binding when updatePayload is
	 * set.
	 */
	public TypedVarBind remove( int index )
	{
		TypedVarBind vb = (TypedVarBind) _varbinds.remove( index );
		if( this.updatePayload )
		{
			Vector vbList = new Vector();
			vbList.add( vb );
			setPayloadLength( getPayloadLength() - encodeVarBinds( vbList ).length );
		}
		return vb;
	}

	/**
	 * An empty list gives a zero-length array when getContexts() is null. With non-null contexts
	 * the result is a one-byte zero array for an empty list and an empty array otherwise, and no
	 * bindings are encoded.
	 */
	protected byte[] getVarBindBytes()
	{
		EvalTimer[] contexts = getContexts();
		int emptyFlag = _varbinds.isEmpty() ? 1 : 0;
		
		if( contexts == null )
		{
			if( emptyFlag == 0 )
			{
				return encodeVarBinds( _varbinds );
			}
			emptyFlag = 0;
		}
		
		return new byte[emptyFlag];
	}

	@Override
	public byte[] getBytes()
	{
		return concat( encode(), getVarBindBytes() );
	}

	public Vector getVarBindList()
	{
		return _varbinds;
	}

	/**
	 * Resizes by the difference in encoded size: if the old list encodes to 20 bytes and the new
	 * one to 32, the payload grows by 12. The given vector is kept by reference, and
	 * getVarBindList returns that same object.
	 */
	public void setVarBindList( Vector vblist )
	{
		EvalTimer[] contexts = getContexts();
		
		if( contexts == null )
		{
			if( this.updatePayload )
			{
				setPayloadLength( getPayloadLength() - encodeVarBinds( _varbinds ).length + encodeVarBinds( vblist ).length );
			}
		}
		
		_varbinds = vblist;
	}
}
