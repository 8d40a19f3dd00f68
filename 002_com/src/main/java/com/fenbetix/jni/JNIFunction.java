/*
 * Connects a native library to typed SNMP values. The native methods return scalars and table rows
 * as strings. processJNIValue turns one string into an object chosen by a Java type name.
 * createEntry uses reflection to build a table row object from a row's strings, converting each
 * one through processJNIValue. A string that starts with "0xhex0x" carries hex digits after that
 * prefix, and a null or empty string becomes a zero or empty default for its type.
 */
package com.fenbetix.jni;

import com.fenbetix.protocol.snmp.SnmpTable;
import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableEntry;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

import java.lang.reflect.Constructor;

public class JNIFunction
{
   static
   {
      // Runs once, when the class is initialised, so the library is bound before any native method
      // is called; if it cannot be found, initialisation fails with UnsatisfiedLinkError.
      System.loadLibrary("iagent");
   }

   public JNIFunction()
   {
   }


   public native static String getScalar(String oid);

   public native static int getNumberOfRows(String oid);

   public native static String[] getRow(String oid, int maxRow);

   /**
    * Skips the 7-character "0xhex0x" prefix and turns each pair of hex digits into one byte, so
    * "0xhex0x0aff" gives {10, -1}. Integer division drops the last digit of an odd-length string,
    * and a non-hex digit throws NumberFormatException.
    */
   private static byte[] hexToBytes(String hex)
   {
      String hs = hex.substring(7);
      byte[] bytes = new byte[hs.length() / 2];
      for (int i = 0; i < bytes.length; i++)
      {
         String hexValue = hs.substring(i * 2, i * 2 + 2);
         bytes[i] = (byte) Integer.parseInt(hexValue, 16);
      }
      return bytes;
   }
   /**
    * Matches the exact type name: "int" or SnmpInt, then String or SnmpOctetString, then one
    * branch per SNMP class. An unknown name is logged and returns null.
    */
   public static Object processJNIValue(String type, String value)
   {
      // Null and empty are treated alike, so every typed branch gets its default value for either
      // one.
      boolean isNull = (value == null || value.length() == 0);
      Object result = null;
      boolean isInt = type.equals("int")||
         type.equals("com.fenbetix.protocol.snmp.SnmpInt");
      boolean isString = type.equals("java.lang.String")||
         type.equals("com.fenbetix.protocol.snmp.SnmpOctetString");
      if (isInt)
      {
         if (isNull)
         {
            // An empty integer reads as 0 rather than failing to parse.
            result = new Integer(0);
         }else
         {
            boolean isHex = false;
            if (value.startsWith("0xhex0x"))
            {
               isHex = true;
            }
            if (isHex == false)
            {
               // Decimal parse; any text that is not a number throws NumberFormatException to the
               // caller.
               result = new Integer(value);
            }else
            {
               value = value.substring(7);
               // "0xhex0x1f" becomes 31. parseInt is signed, so more than 7fffffff throws.
               result = new Integer(Integer.parseInt(value, 16));
            }
         }
      }else if (isString)
      {
         // Only a non-null hex value is decoded into bytes. An empty string stays empty, and null
         // becomes "" below.
         if (value!=null&&value.startsWith("0xhex0x"))
         {
            value = StringUtil.byteToString(hexToBytes(value));
         }
         if (value == null)
         {
            value = "";
         }
         result = value;
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpIpAddress"))
      {
         if (isNull)
         {
            result = new SnmpIpAddress();
         }else if (value.startsWith("0xhex0x"))
         {
            result = new SnmpIpAddress(hexToBytes(value));
         }else if (value.equals("0"))
         {
            result = new SnmpIpAddress();
         }else
         {
            // numeric address, lowest byte stored first
            long address = Long.parseLong(value);
            // Only the low 32 bits are used, least significant byte first: 16777343 (0x0100007F)
            // gives {0x7F, 0, 0, 1}.
            byte[] bytes = new byte[4];
            bytes[3] = (byte) (address >>> 24 & 0xffL);
            bytes[2] = (byte) (address >>> 16 & 0xffL);
            bytes[1] = (byte) (address >>> 8 & 0xffL);
            bytes[0] = (byte) (address & 0xffL);
            result = new SnmpIpAddress(bytes);
         }
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpTimeTicks"))
      {
         if (isNull)
         {
            // Empty time ticks, counters and gauges start at 0L. Other text goes to the class's
            // string constructor unchanged.
            result = new SnmpTimeTicks(0L);
         }else
         {
            result = new SnmpTimeTicks(value);
         }
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpCounter32"))
      {
         if (isNull)
         {
            result = new SnmpCounter32(0L);
         }else
         {
            result = new SnmpCounter32(value);
         }
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpCounter64"))
      {
         if (isNull)
         {
            result = new SnmpCounter64(0L);
         }else
         {
            result = new SnmpCounter64(value);
         }
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpOID"))
      {
         if (isNull)
         {
            result = new SnmpOID();
         }else
         {
            result = new SnmpOID(value);
         }
      }else if (type.equals("com.fenbetix.protocol.snmp.SnmpGauge32"))
      {
         if (isNull)
         {
            result = new SnmpGauge32(0L);
         }else
         {
            result = new SnmpGauge32(value);
         }
      }else
      {
         // result stays null here, so the caller gets null for this parameter.
         AppLogger.error("unknown obj, type is " + type);
      }
      return result;
   }

   /**
    * Creates a row object of the given class, using the first public
    * constructor that takes the table followed by values built from args
    * and that succeeds.
    */
   public static SnmpTableEntry createEntry(SnmpTable table, Class clz, String[] args)
   {
      SnmpTableEntry row = null;
      // With no values no constructor is tried, and the result is null.
      if (args.length == 0)
      {
         return null;
      }
      // getConstructors returns constructors in no set order, so if several would succeed, which
      // one builds the row is not fixed.
      Constructor[] constructor = clz.getConstructors();
      // Sized for the widest constructor allowed, args.length values plus the table, and slot 0
      // always holds the table.
      Object[] newArgs = new Object[args.length + 1];
      newArgs[0] = table;
      for (int i = 0; i < constructor.length; i++)
      {
         Constructor cons = constructor[i];
         Class[] types = cons.getParameterTypes();
         // A constructor needs the table plus at least one value to take row data, and no more
         // values than args holds.
         if (types.length <= 1 || types.length > args.length + 1)
         {
            continue;
         }
         // Parameter j is built from args[j - 1] by its declared type name; a primitive int
         // parameter gets an Integer, which reflection unboxes.
         for (int j = 1; j < types.length; j++)
         {
            String value = args[j - 1];
            String type = types[j].getName();
            Object obj = processJNIValue(type, value);
            newArgs[j] = obj;
         }
         // A constructor taking fewer parameters than args.length + 1 fails here, is logged,
         // and the next one is tried.
         try
         {
            row = (SnmpTableEntry) cons.newInstance(newArgs);
            return row;
         }
         catch (Exception ex)
         {
            AppLogger.error(ex);
         }

      }
      // Reached only when every candidate was skipped or threw, so row is still null.
      return row;
   }
}
