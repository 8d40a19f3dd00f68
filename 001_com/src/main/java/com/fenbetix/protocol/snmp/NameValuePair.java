/*
 * Serializable holder of one mutable name string and one value string, with getters and setters;
 * either field may be null.
 */
package com.fenbetix.protocol.snmp;

/**
 * This class represents a name/value pair.
 */
public class NameValuePair
   implements java.io.Serializable
{
   String name;
   String value;

   public NameValuePair(String name, String value)
   {
      this.name = name;
      this.value = value;
   }

   public String getName()
   {
      return this.name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getValue()
   {
      return this.value;
   }

   public void setValue(String value)
   {
      this.value = value;
   }

   public String toString()
   {
      // A null field prints as "null" through string concatenation.
      return "name:" + name + ", value:" + value;
   }
}
