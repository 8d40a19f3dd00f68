package com.fenbetix.protocol.snmp;

/**
 * Value of a variable binding whose instance does not exist.
 */
class NoSuchInstanceValue
   implements SnmpDataType
{
   public NoSuchInstanceValue()
   {
   }

   public String toString()
   {
      return "No Such Instance";
   }

   /**
    * The instance has no state, so a fresh object is an equal copy.
    */
   public SnmpDataType copy()
   {
      return (SnmpDataType) new NoSuchInstanceValue();
   }

   public int encode(BerEncoder benc)
      throws SnmpEncodingException
   {
      return benc.encodeNoSuchInstance(this);
   }

   public String getTypeString()
   {
      return "NoSuchInstance";
   }

   /**
    * Matches the tag the BER encoder writes for this value.
    */
   public int getType()
   {
      // 129: noSuchInstance type tag
      return 129;
   }
}
