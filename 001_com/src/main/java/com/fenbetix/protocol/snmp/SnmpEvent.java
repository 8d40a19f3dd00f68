package com.fenbetix.protocol.snmp;

/**
 * SnmpEvent is an event from SNMP agent.
 * @see com.fenbetix.protocol.Message
 */
public class SnmpEvent
   implements com.fenbetix.protocol.Message
{
   public static final int AUTHENTICATION_FAILURE = 0;
   public static final int RELOAD_CONFIG = 1;
   /**
    * Only the defined types have a description, so getTypeString throws
    * ArrayIndexOutOfBoundsException for any other type.
    */
   static final String[] typeStrings =
      {
      "authenticationFailure event", "reloadConfig event"};

   int type;
   SnmpPdu pdu;

   /**
    * Constructor for creating a SnmpEvent for a specified type.
    * @param type the type of this event
    */
   public SnmpEvent(int type)
   {
      this.type = type;
   }

   /**
    * The pdu may be null when the single-argument constructor is used; getPdu then returns null.
    */
   public SnmpEvent(int type, SnmpPdu pdu)
   {
      this.type = type;
      this.pdu = pdu;
   }

   /**
    * Gets the type of this event.
    * @return the type of this event
    */
   public int getType()
   {
      return type;
   }

   /**
    * Gets a string that describes this event's type in English.
    * @return a <code>String</code> value describes specified type
    */
   public String getTypeString()
   {
      return typeStrings[type];
   }

   /**
    * Gets the PDU of this event.
    * @return the SnmpPdu that generates this event
    */
   public SnmpPdu getPdu()
   {
      return pdu;
   }

   public String toString()
   {
      // Fails the same way as getTypeString for types without a description.
      return getTypeString();
   }
}
