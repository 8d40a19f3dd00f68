/*
 * Response PDU of type 18 that carries sysUpTime, an error status and an error index ahead of its
 * variable bindings. getVarBindBytes feeds the inherited getBytes. It writes sysUpTime in 32 bits,
 * then the status and the index in 16 bits each, which together make the 8 bytes declared in the
 * constructor. The bindings follow only if any exist and getContexts() returns null.
 * getErrorString maps status codes to names.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpErrorConstants;
import com.fenbetix.util.EvalTimer;

public class ResponsePdu extends VarBindPdu implements SnmpErrorConstants
{
	private int errorStatus = 0;

	private int errorIndex = 0;

	private long sysUpTime = 0;

	public ResponsePdu()
	{
		setType( 18 );
		setPayloadLength( 8 );
	}

	@Override
	protected byte[] getVarBindBytes()
	{
		EvalTimer[] contexts = getContexts();
		
		byte[] vbs = encodeInt32( sysUpTime );
		vbs = concat( vbs, encodeInt16( errorStatus ) );
		vbs = concat( vbs, encodeInt16( errorIndex ) );
		
		do
		{
			if( contexts != null )
			{
				break;
			}
			
			if( !_varbinds.isEmpty() )
			{
				vbs = concat( vbs, encodeVarBinds( _varbinds ) );
			}
		}
		while( false );
		
		return vbs;
	}

	/**
	 * Sets error code for this PDU.
	 * 
	 * @param status The error code.
	 */
	public void setError( int status )
	{
		this.errorStatus = status;
	}

	/**
	 * Gets error code for this PDU.
	 * 
	 * @return Error code for this PDU. Return 0 if not set.
	 */
	public int getError()
	{
		return errorStatus;
	}

	/**
	 * With null contexts, status 0 becomes 1 so the low-bit test returns true, and any non-zero
	 * status returns false. With non-null contexts the raw status's low bit decides, so status 5
	 * reads as true and status 6 as false.
	 */
	public boolean isSuccessful()
	{
		EvalTimer[] contexts = getContexts();
		
		int status = this.errorStatus;
		if( contexts == null ) status = status == 0 ? 1 : 0;
		return ( status & 0x01 ) != 0;
	}

	/**
	 * Codes absent from the switch, such as 1 to 4 or 15, and every code when getContexts() is
	 * non-null, fall through to the unknown-error text with the number appended.
	 */
	public String getErrorString()
	{
		EvalTimer[] contexts = getContexts();
		
		if( contexts == null )
		{
			// SNMP error codes below 256, AgentX error codes from 256 on
			switch( this.errorStatus )
			{
			case 0:
				return "noAgentXError";
			case 5:
				return "genErr" ;
			case 6:
				return "noAccess" ;
			case 7:
				return "wrongType" ;
			case 8:
				return "wrongLength" ;
			case 9:
				return "wrongEncoding" ;
			case 10:
				return "wrongValue" ;
			case 11:
				return "noCreation" ;
			case 12:
				return "inconsistentValue" ;
			case 13:
				return "resourceUnavailable" ;
			case 14:
				return "commitFailed" ;
			case 17:
				return "notWriteable" ;
			case 18:
				return "inconsistentName" ;
			case 256:
				return "openFailed";
			case 257:
				return "notOpen";
			case 258:
				return "indexWrongType";
			case 259:
				return "indexAlreadyAllocated";
			case 260:
				return "indexNoneAvailable";
			case 261:
				return "indexNotAllocated";
			case 262:
				return "unsupportedContext";
			case 263:
				return "duplicateRegistration";
			case 264:
				return "unknownRegistration";
			case 265:
				return "unknownAgentCaps";
			case 266:
				return "parseError";
			case 267:
				return "requestDenied";
			case 268:
				return "processingError";
			default:
				break;
			}
		}
		
		return "Unknown error :" + this.errorStatus;
	}

	public void setSysUpTime( long sysUpTime )
	{
		this.sysUpTime = sysUpTime;
	}

	public long getSysUpTime()
	{
		return sysUpTime;
	}

	/**
	 * With null contexts, an index above 65536 throws and any other value is stored. With non-null
	 * contexts the call neither stores nor throws.
	 */
	public void setIndex( int index )
	{
		EvalTimer[] contexts = getContexts();
		
		do
		{
			if( contexts == null )
			{
				if( index <= 65536 )
				{
					this.errorIndex = index;
					break;
				}
			}
			else
			{
				break;
			}
			throw new IllegalArgumentException( "Invalid argument:" + index );
		}
		while( false );
	}

	public int getIndex()
	{
		return errorIndex;
	}
}
