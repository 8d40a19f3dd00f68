/*
 * Turns the value of an SNMP variable binding into display text. processValue tries a MIB display
 * hint first, then formats by the value's type tag, and finally may replace numeric values with
 * enumeration names through MibManager. Octet strings go through processOctetString, which picks
 * text, hex, date, MAC or IPv4 rendering from keywords in the syntax type name. The static charset
 * set by setCharset is shared by every call and decides how text octet strings are decoded.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpDateAndTime;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpVarBind;

public class SnmpValueFormatter
{
    /**
     * The four tables are parallel, 11 entries each, indexed by the same type number; the plain
     * tables use String at 1 and 9 and int at 2 where the SNMP tables use SnmpOctetString and
     * SnmpInt.
     */
    public static final String[] JAVA_OBJECT =
    {
        "SnmpOID", "String", "int",
        "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64",
        "SnmpTimeTicks", "SnmpIpAddress", "String", "SnmpOpaque"
    };

    public static final String[] JAVA_OBJECT_FULL_NAME =
    {
        "com.fenbetix.protocol.snmp.SnmpOID", "java.lang.String", "int",
        "com.fenbetix.protocol.snmp.SnmpUInt", "com.fenbetix.protocol.snmp.SnmpGauge32",
        "com.fenbetix.protocol.snmp.SnmpCounter32", "com.fenbetix.protocol.snmp.SnmpCounter64",
        "com.fenbetix.protocol.snmp.SnmpTimeTicks", "com.fenbetix.protocol.snmp.SnmpIpAddress",
        "java.lang.String", "com.fenbetix.protocol.snmp.SnmpOpaque"
    };

    public static final String[] JAVA_OBJECT_SNMP =
    {
        "SnmpOID", "SnmpOctetString", "SnmpInt",
        "SnmpUInt", "SnmpGauge32", "SnmpCounter32", "SnmpCounter64",
        "SnmpTimeTicks", "SnmpIpAddress", "SnmpOctetString", "SnmpOpaque"
    };

    public static final String[] JAVA_OBJECT_FULL_NAME_SNMP =
    {
        "com.fenbetix.protocol.snmp.SnmpOID", "com.fenbetix.protocol.snmp.SnmpOctetString",
        "com.fenbetix.protocol.snmp.SnmpInt", "com.fenbetix.protocol.snmp.SnmpUInt",
        "com.fenbetix.protocol.snmp.SnmpGauge32", "com.fenbetix.protocol.snmp.SnmpCounter32",
        "com.fenbetix.protocol.snmp.SnmpCounter64", "com.fenbetix.protocol.snmp.SnmpTimeTicks",
        "com.fenbetix.protocol.snmp.SnmpIpAddress", "com.fenbetix.protocol.snmp.SnmpOctetString",
        "com.fenbetix.protocol.snmp.SnmpOpaque"
    };

    /**
     * @return the short class name for the given type index, the SNMP type's name if useJavaSnmp is set
     */
    public static String getObjectName(int type, boolean useJavaSnmp) {
        // There is no range check: a type outside 0 to 10 throws ArrayIndexOutOfBoundsException,
        // here and in getObjectFullName.
        if (useJavaSnmp) return JAVA_OBJECT_SNMP[type];
        return JAVA_OBJECT[type];
    }

    /**
     * @return the fully qualified class name for the given type index, the SNMP type's name if useJavaSnmp is set
     */
    public static String getObjectFullName(int type, boolean useJavaSnmp) {
        if (useJavaSnmp) return JAVA_OBJECT_FULL_NAME_SNMP[type];
        return JAVA_OBJECT_FULL_NAME[type];
    }

    /**
     * Null or ISO-8859-1 means octet strings are shown through their own toString; any other name
     * decodes the raw bytes with that charset.
     */
    private static String charset = null;
    public static void setCharset(String charset)
    {
        SnmpValueFormatter.charset = charset;
    }

    /**
     *   It will translate the enumerate values, displayhint and syntax type. 
     *   It will show the raw value if the  showRaw is true
     *   @param varb used to specify SnmpVarBind
     *   @param found used to specify varbind OID's MIB node
     *   @param syntaxType used to specify node's SyntaxDescriptor info
     *   @param doTrans used to indicate whether the replace the enum valie or not
     *   @param showRaw used to indicate whether show the raw value not.
     */
    public static String processValue(SnmpVarBind varb, MibNode2 found, SyntaxDescriptor syntaxType, boolean doTrans, boolean showRaw)
    {
        String oid = varb.getName().toString();
        if(oid==null||oid.length()==0)
            return "";
        MibManager.translateOID(oid, false);
        String displayHint = null;
        String type = null;
        if (syntaxType != null)
        {
            type = syntaxType.getType();
            // The hint is looked up by the syntax type name; without a syntax descriptor, both
            // type and hint stay null.
            displayHint = (String)MibParser.getDisplayHints().get(type);
        }

        SnmpDataType data = varb.getValue();
        if(data==null)
            return "";

        String value = null;
        if (displayHint != null)
        {
            value = applyDisplayHint(displayHint, data);
            // A null result means the hint was unknown or the value would not parse, so formatting
            // falls through to the type-based rules.
            if(value != null)
                return value;
        }
        int dataType = data.getType();
        // These are BER tag numbers; 67 is 0x43, application tag 3.
        if (dataType == 67) { // TimeTicks
            SnmpTimeTicks timeTick = (SnmpTimeTicks)data;
            value = timeTick.getTimeString();
            if(showRaw)
            {
                // With showRaw, the tick count follows the formatted time in parentheses.
                value += " (" + timeTick.getValue() + ")";
            }
        } else
        if (dataType == 4) // OCTET STRING
        {
            value = processOctetString(data, type);
        } else
        if (dataType == 6) // OBJECT IDENTIFIER
        {
            String strOID = MibManager.translateOID((SnmpOID)data, false);
            if(strOID == null)
                value = data.toString();
            else value = strOID;
        } else
        {
            value = data.toString();
        }
        // The untranslated value is kept so the raw number can be shown beside its enumeration
        // name.
        String origVal = value;
        if(doTrans)
        {
            // The resolved MIB node is preferred; without one, the translation looks up the OID
            // string.
            if(found == null)
            {
                value = MibManager.translateValue(oid, value);
            } else
            {
                value = MibManager.translateValue(found, value);
            }
            // The raw value is appended only when it is all digits and translation changed it, so
            // 1 translated to up becomes up (1).
            if(showRaw && origVal != null && StringUtil.isDigit(origVal) && !origVal.equals(value))
                value += " (" + origVal + ")";
        }
        return value;
    }

    public static String processOctetString(SnmpDataType data, String type)
    {
        String value = null;
        // A null type becomes string, which matches none of the keywords below and so ends in the
        // generic decode.
        if(type == null)
            type = "string";
        else
            type = type.toLowerCase();

        byte octetstring[] = ((SnmpOctetString)data).getValue();
        // Keywords are substring matches on the lower-cased type name, so any name containing
        // displaystring takes this branch.
        int index = type.indexOf("displaystring");
        if(index >= 0)
        {
            octetstring = ByteTextUtil.updateNonDisplayable(octetstring, true);
            try
            {
                if(charset != null && !charset.equals("ISO-8859-1"))
                    return new String(octetstring, charset);
                else
                    return data.toString();
            }
            catch(Exception ex)
            {
                // A decode failure, such as an unsupported charset name, returns null.
                return null;
            }
        }
        // Every displaystring match has already returned, so index is negative here and only a
        // type exactly equal to opaque is hex-dumped.
        boolean isOpaque = type.equals("opaque") || index >= 0 ? true : false;
        if(isOpaque)
            return ((SnmpOpaque)data).toHexString();
        index = type.indexOf("dateandtime");
        if(index >= 0)
            try 
            {
                return (new SnmpDateAndTime(octetstring)).toString();
            } catch (Throwable e) {
                // Bytes that do not form a valid DateAndTime are logged and give null.
                AppLogger.error(e);
                return null;
            }
            
        index = type.indexOf("physaddress");
        if(index >= 0)
            value = processMac(data);
        else
        {
            index = type.indexOf("macaddress");
            if(index >= 0)
                value = processMac(data);
            else
            {
                index = type.indexOf("inetaddress");
                // Address types with exactly four bytes become dotted decimal; other lengths, and
                // all other types, fall to the generic decode below.
                if(index >= 0 || type.indexOf("networkaddress") >= 0)
                	if(octetstring.length == 4)
	    			{
	    				StringBuffer buf = new StringBuffer();
	                    for(int i = 0; i < octetstring.length; i++)
	                    {
	                    	int ch = octetstring[i];
	                    	// Java bytes are signed, so adding 256 maps, for example, -64 back to
	                    	// 192.
	                    	if (ch < 0)	ch += 256;
	                    	buf.append(ch);
	                        if(i != octetstring.length - 1)
	                            buf.append(".");
	                    }
	    				// The raw toString text follows in parentheses, with each space-0x
	    				// separator reduced to a space.
	    				String temp = StringUtil.replaceString(data.toString(), " 0x", " ");
	                    return buf.toString() + " (" + temp + ")";
	    			}
                // Starting from an empty string keeps value non-null when decoding throws, so the
                // length checks below cannot fail on null.
                value = "";
                try
                {
                	// decode with the configured charset unless it is ISO-8859-1
                    if(charset != null && !charset.equals("ISO-8859-1"))
                        value = new String(octetstring, charset);
                    else
                        value = data.toString();
                }
                catch(Exception ex) { }
             	// Six or eight 0xHH groups give 29 or 39 characters (6 times 4 plus 5 spaces is
             	// 29) and are joined with dashes, so 0x00 0x1A 0x2B 0x3C 0x4D 0x5E becomes
             	// 00-1A-2B-3C-4D-5E.
             	if((value.length() == 29 || value.length() == 39) && value.startsWith("0x") && value.charAt(4) == ' ')
                	value = StringUtil.replaceString(value.substring(2), " 0x", "-");
                value = StringUtil.replaceString(value, " 0x", " ");
            }
        }
        return value;
    }

    public static String processMac(SnmpDataType data)
    {
        String value = null;
        value = data.toString();
        // This is the same 29- or 39-character test as in processOctetString, producing
        // dash-joined bytes.
        boolean need = (value.length() == 29 || value.length() == 39) && value.startsWith("0x") && value.charAt(4) == ' ';
        if(need)
            return StringUtil.replaceString(value.substring(2), " 0x", "-");
        // A 19-character form with a single leading 0x, such as 0x00 1A 2B 3C 4D 5E, drops the
        // prefix and turns spaces into dashes, giving 00-1A-2B-3C-4D-5E.
        need = value.length() == 19 && value.startsWith("0x") && value.charAt(4) == ' ';
        if(need)
            value = StringUtil.replaceString(value.substring(2), " ", "-");
        return value;
    }

    private static String applyDisplayHint(String hint, SnmpDataType data)
    {
    	// The numeric hints d, x, b and o parse the value's text as an int; a parse failure is
    	// swallowed and the method returns null.
    	if ("d".equals(hint)) {
    		try {
            	Integer v = Integer.valueOf(data.toString());
    			return "" + v;
    		}
    		catch (Exception e) {				
    		}
    	}
    	else if ("x".equals(hint)) {
    		try {
            	Integer v = Integer.valueOf(data.toString());
    			// Digits are upper-cased, so 255 gives Hex: FF and -255 gives Hex: -FF.
    			return "Hex: " + Integer.toString(v.intValue(), 16).toUpperCase();
    		}
    		catch (Exception e) {				
    		}
    	}
    	else if ("b".equals(hint)) {
    		try {
            	Integer v = Integer.valueOf(data.toString());
    			return "Binary: " + Integer.toString(v.intValue(), 2).toUpperCase();
    		}
    		catch (Exception e) {				
    		}
    	}
    	else if ("o".equals(hint)) {
    		try {
            	Integer v = Integer.valueOf(data.toString());
    			return "Octal: " + Integer.toString(v.intValue(), 8).toUpperCase();
    		}
    		catch (Exception e) {				
    		}
    	}
    	else if ("1x:".equals(hint)) {
            // The 1x: hint is rendered the same way as a MAC address.
            return processMac(data);
    	}
    	// Null tells processValue that no hint applied.
    	return null;
    }
}
