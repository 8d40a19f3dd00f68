package com.fenbetix.protocol.snmp;

/**
 * An interface provides constants for values of rowStatus type.
 */
public interface RowStatus extends java.io.Serializable
{
   /**
    * Represents active state of conceptual row.
    */
   public static final int VALID = 1;

   /**
    * Request for creating conceptual row.
    */
   public static final int CREATE_REQUEST = 2;

   /**
    * Represents creating but not readiness state of conceptual row.
    */
   public static final int UNDER_CREATION = 3;

   /**
    * Represents not active state of conceptual row.
    */
   public static final int INVALID = 4;

   // Values of the RowStatus TEXTUAL-CONVENTION, which allows row creation/deletion through SNMP set operations.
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
