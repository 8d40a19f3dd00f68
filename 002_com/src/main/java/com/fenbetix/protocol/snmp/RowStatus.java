/*
 * Defines six row status codes, 1 to 6, as integer constants. Implementing it brings in the
 * constants but no methods to implement.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public interface RowStatus extends Serializable
{
	public static final int ACTIVE = 1;
	public static final int NOT_IN_SERVICE = 2;
	public static final int NOT_READY = 3;
	public static final int CREATE_AND_GO = 4;
	public static final int CREATE_AND_WAIT = 5;
	public static final int DESTROY = 6;
}
