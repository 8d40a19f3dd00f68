/*
 * Holds four integer codes, 1 to 4, for the creation status of a table row, and declares no
 * methods.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

public interface RowCreationStatus extends Serializable 
{
	public static final int VALID = 1;
	public static final int CREATE_REQUEST = 2;
	public static final int UNDER_CREATION = 3;
	public static final int INVALID = 4;
}
