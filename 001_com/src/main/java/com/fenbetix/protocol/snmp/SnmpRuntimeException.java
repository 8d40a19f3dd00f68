package com.fenbetix.protocol.snmp;

/**
 * SnmpRuntimeException indicates errors in the SNMP API.
 */
public class SnmpRuntimeException extends RuntimeException
{
	/**
	 * Constructs a SnmpRuntimeException with the specified detail message.
	 * @param s  the detail message.
	 */
	public SnmpRuntimeException(String s)
	{
		// Unchecked, so callers need not declare or catch it.
		super(s);
	}
}
