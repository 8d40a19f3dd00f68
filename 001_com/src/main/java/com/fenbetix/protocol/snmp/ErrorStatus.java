package com.fenbetix.protocol.snmp;

import java.util.HashMap;

/**
 * Class that holds the error status.
 */
class ErrorStatus {
	int errorStatus=0;
	int errorIndex=0;
	/**
	 * Maps upper-case error names to the SNMP error-status codes 0 to 18.
	 */
	private static HashMap errorCodes=new HashMap();
	static {
		errorCodes.put("NOERROR",new Integer(0));
		errorCodes.put("TOOBIG",new Integer(1));
		errorCodes.put("NOSUCHNAME",new Integer(2));		
		errorCodes.put("BADVALUE",new Integer(3));
		errorCodes.put("READONLY",new Integer(4));
		errorCodes.put("GENERR",new Integer(5));
		errorCodes.put("NOACCESS",new Integer(6));
		errorCodes.put("WRONGTYPE",new Integer(7));
		errorCodes.put("WRONGLENGTH",new Integer(8));
		errorCodes.put("WRONGENCODING",new Integer(9));
		errorCodes.put("WRONGVALUE",new Integer(10));
		errorCodes.put("NOCREATION",new Integer(11));
		errorCodes.put("INCONSISTENTVALUE",new Integer(12));
		errorCodes.put("RESOURCEUNAVAILABLE",new Integer(13));
		errorCodes.put("COMMITFAILED",new Integer(14));
		errorCodes.put("UNDOFAILED",new Integer(15));
		errorCodes.put("AUTHORIZATIONERROR",new Integer(16));
		errorCodes.put("NOTWRITABLE",new Integer(17));
		errorCodes.put("INCONSISTENTNAME",new Integer(18));		
	}
	/**
	 * Constructs a new instance of error status. Status and index are 0.
	 */
	public ErrorStatus() {
	}
	/**
	 *  Sets the value of error status.
	 *  @param str error string (for example, "NOACCESS")
	 *  @param bError set true to set error status, false - errorIndex
	 */
	public void set(String str, boolean bError) {    
		// Lookup ignores case, so "noAccess" gives 6. A null str or an unknown name throws
		// NullPointerException.
		str=str.toUpperCase();
		Integer I=(Integer) errorCodes.get(str);
		if(bError) {
			errorStatus=I.intValue();
		} else {
			// The index is taken from the same name table, so set("TOOBIG", false) sets errorIndex
			// to 1.
			errorIndex=I.intValue();
		}           
	}
	/**
	 * Gets error status.
	 * @param bError - true=get errorStatus, false=get errorIndex.
	 */
	public int getErrorStatus(boolean bError) {
		if(bError) {
			return errorStatus;
		}
		return errorIndex;
	}

}
