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
}
