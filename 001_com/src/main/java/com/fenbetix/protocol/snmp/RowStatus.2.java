package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Enumeration for the RowStatus TEXTUAL-CONVENTION.<br>
 * The RowStatus convention allows row creation/deletion through SNMP set operations.
 * 
 */
public interface RowStatus extends Serializable
{
	/**
	 * {@value}.<br>
	 * The row is available for use by the managed device.
	 */
	public final int ACTIVE = 1;
	
	/**
	 * {@value}.<br>
	 * The row exists but is not available for use by the managed device.
	 */
	public final int NOT_IN_SERVICE = 2;
	
	/**
	 * {@value}.<br>
	 * The <code>notReady</code> state indicates that some mandatory parameters 
	 * are not specified properly in the row.
	 */ 
	public final int NOT_READY = 3;
	
	/**
	 * {@value}.<br>
	 * Requests creation of a row that becomes active right away.
	 */
	public final int CREATE_AND_GO = 4;
	
	/**
	 * {@value}.<br>
	 * Requests creation of a row that is not yet made available.
	 */
	public final int CREATE_AND_WAIT = 5;
	
	/**
	 * {@value}.<br>
	 * Requests deletion of a row.
	 */
	public final int DESTROY = 6;
}
