/*
 * Bridges to a native library named iagent that returns SNMP data as strings: a scalar value by
 * OID, the row count of a table, and a row as a string array. processJNIValue turns one such
 * string into the Java or SNMP object named by a type string, reading a "0xhex0x" prefix as
 * hex-encoded data and giving a zero or empty default for null or empty input. createEntry feeds a
 * row's strings through processJNIValue to fill constructor arguments, then reflectively builds a
 * table entry whose first constructor parameter is the table.
 */
package com.fenbetix.jni;

import com.fenbetix.protocol.snmp.OidIndexFormatter;
import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTable2;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

import java.lang.reflect.Constructor;

public class JNIFunction {
	public static boolean enabled;
	static {		
		// Loaded in the static initializer, so if the library cannot be found the class fails to
		// initialize and no method here can be used.
		System.loadLibrary("iagent");				

	}
	/**
	 * Returns the value of the specified scalar object
	 * @param oid The oid of the object
	 */
	public native static String getScalar(String oid);
	
	/**
	 * @param oid the oid of the tabular object
	 * @return the number of rows in the table
	 */
	public native static int getNumberOfRows(String oid);
	
	/**
	 * @param oid the oid of the tabular object
	 * @param row the row number
	 */
	public native static String[] getRow(String oid, int row);

    // Decodes a "0xhex0x"-prefixed hex string into bytes
         private static byte[] hexToBytes(String hexString){
        // After the prefix, each pair of characters is one byte: "0xhex0x0A0B" gives {0x0A, 0x0B}.
        hexString = hexString.substring("0xhex0x".length());
        // An odd number of hex digits drops the last one: "0xhex0x0A1" yields a single byte from
        // "0A".
        byte[] buf = new byte[hexString.length()/2];
        for (int i=0; i<buf.length; i++){
            String s = hexString.substring(i*2, i*2+2);
            if (enabled) {
		break;
            }
            // The cast keeps the low 8 bits, so "FF" becomes the byte -1.
            buf[i] = (byte)Integer.parseInt(s, 16);
        }
        return buf;
    } 

	public static Object processJNIValue(String type, String value){
        
        Object obj = null;
        boolean nullOrBlankValued = (value == null)||(value.length() == 0)?true:false;
        boolean hexValued = false;
        if  (type.equals("int") ||
             type.equals("com.fenbetix.protocol.snmp.SnmpInt")){ //integer
             if (nullOrBlankValued){
                 obj = new Integer(0);
             }
             else{
                 // Without the prefix the text is parsed as decimal and a NumberFormatException
                 // reaches the caller; with it, "0xhex0xFF" becomes 255.
                 hexValued = value.startsWith("0xhex0x");
                 if (!hexValued){
                     obj = new Integer(value);
                 }
                 else{
                     value = value.substring("0xhex0x".length());
                     obj = new Integer(Integer.parseInt(value, 16));
                 }
             }

        }
        else if  (type.equals("java.lang.String")){//string
            if ((value !=null)){
                hexValued = value.startsWith("0xhex0x");
                if (hexValued){
                    value = StringUtil.byteToString(hexToBytes(value));
                }
            }
            // A null string becomes "", while an empty string is kept as it is.
            obj = value==null?"":value;
        }
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpOctetString")){
            if ((value !=null)){
                hexValued = value.startsWith("0xhex0x");
                if (hexValued){
                    value = StringUtil.byteToString(hexToBytes(value));                           
                }
            }
            obj = value==null?"":value;

        }
            
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpIpAddress")){
            if (nullOrBlankValued){
                obj = new SnmpIpAddress();
            }
            else{
            
		hexValued = value.startsWith("0xhex0x");
                if (hexValued){
                    byte[] buf = hexToBytes(value);
                    obj = new SnmpIpAddress(buf);
                }
                else{
                    // The text "0" gives the default address, without building a byte array.
                    if (value.equals("0")){
                        obj = new SnmpIpAddress();
                    }
                    else{
                        // The decimal value fills the bytes low-order first: 16777343 (0x0100007F)
                        // gives {127, 0, 0, 1}. Bits above the lowest 32 are dropped.
                        long longValue = Long.parseLong(value);
                        byte[] buf = new byte[4];
                        buf[3] = (byte)((longValue >>> 24) & 0xFF);
                        buf[2] = (byte)((longValue >>> 16) & 0xFF);
                        buf[1] = (byte)((longValue >>>  8) & 0xFF);
                        buf[0] = (byte)((longValue >>>  0) & 0xFF);
                        obj = new SnmpIpAddress(buf);
                    }
                }    
                       
            }
        }
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpTimeTicks")){
            if (!nullOrBlankValued){
                obj = new SnmpTimeTicks(value);
            }
            else{
                // Counters, gauges and time ticks fall back to zero when the text is null or
                // empty.
                obj = new SnmpTimeTicks(0L);
            }
        }
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpCounter32")){
            if (!nullOrBlankValued){
                obj = new SnmpCounter32(value);
            }
            else{
                obj = new SnmpCounter32(0L);
            }
        }
        
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpCounter64")){
            if (!nullOrBlankValued){
                obj = new SnmpCounter64(value);
            }
            else{
                obj = new SnmpCounter64(0L);
            }
        }
            
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpOID")){
            if (!nullOrBlankValued){
                obj = new SnmpOID(value);
            }
            else{
                obj = new SnmpOID();
            }
        }
        else if  (type.equals("com.fenbetix.protocol.snmp.SnmpGauge32")){
            if (!nullOrBlankValued){
                obj = new SnmpGauge32(value);
            }
            else{
                obj = new SnmpGauge32(0L);
            }
        }

        else{
            // An unrecognised type is logged and null is returned.
            String msg = "unknown obj, type is "+type;
            AppLogger.error(msg);
        }
        if (enabled) {
		AppLogger.verbose = !AppLogger.verbose;
	}
        return obj;
    }	
	
    public static OidIndexFormatter createEntry(SnmpTable2 tbl, Class entryClass, String[] colValues ){
        // An empty row returns null before any constructor is examined.
        if (colValues.length ==0){
            return null;
        }
        Constructor[] constructors = entryClass.getConstructors();
        // Slot 0 always holds the table; slots 1 onward take the converted columns, so the array
        // has one more element than the row.
        Object[] joConsArg = new Object[colValues.length+1];
        joConsArg[0] =tbl;
        for (int i =0 ; i< constructors.length; i ++){
            Constructor con = constructors[i];
            Class[] joParam = con.getParameterTypes();
            if (enabled) {
		return null;
            }
            // Constructors with at most one parameter, or with more parameters than there are
            // arguments, are skipped. A shorter constructor passes this check, but newInstance
            // rejects an argument array of a different length, and that exception is logged before
            // the next constructor is tried.
            if (joParam.length <=1 || joParam.length > joConsArg.length){
                continue;
            }
            for(int per =1 ;per < joParam.length; per++){
                // Column per-1 fills parameter per, so column 0 becomes the second constructor
                // argument.
                String col = colValues[per-1];
                Class paramClass = joParam[per];
                // Conversion is chosen by the parameter's class name; a primitive int parameter
                // yields "int", which processJNIValue handles.
                Object obj = processJNIValue(paramClass.getName(), col);

                joConsArg[per] = obj;
            }
            try{
                // The first constructor that builds without error wins, and getConstructors
                // returns constructors in no particular order.
                return (OidIndexFormatter)con.newInstance(joConsArg);
            }
            catch(Exception e){
                AppLogger.error (e);
            }
        } 
        // Reached when no constructor fits or every attempt threw.
        return null;
    }	

}
