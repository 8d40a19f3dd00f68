package com.fenbetix.protocol.snmp;

import java.util.HashMap;

import javax.swing.JOptionPane;

public class ErrorHandler 
{

    /**
     * The alternate status starts at 0 (NoError). It is returned when a caller asks for the
     * minority status.
     */
    int altErrorStatus = 0;
    int errorStatus;

    /**
     * The names are the SNMP error-status names and their protocol codes, 0 through 18.
     */
    private static HashMap errorCodes;
    
    static {
    	errorCodes = new HashMap();
    	
    	errorCodes.put("NOERROR", new Integer(0));
    	errorCodes.put("TOOBIG", new Integer(1));
    	errorCodes.put("NOSUCHNAME", new Integer(2));
    	errorCodes.put("BADVALUE", new Integer(3));
    	errorCodes.put("READONLY", new Integer(4));
    	errorCodes.put("GENERR", new Integer(5));
    	errorCodes.put("NOACCESS", new Integer(6));
    	errorCodes.put("WRONGTYPE", new Integer(7));
    	errorCodes.put("WRONGLENGTH", new Integer(8));
    	errorCodes.put("WRONGENCODING", new Integer(9));
    	errorCodes.put("WRONGVALUE", new Integer(10));
    	errorCodes.put("NOCREATION", new Integer(11));
    	errorCodes.put("INCONSISTENTVALUE", new Integer(12));
    	errorCodes.put("RESOURCEUNAVAILABLE", new Integer(13));
    	errorCodes.put("COMMITFAILED", new Integer(14));
    	errorCodes.put("UNDOFAILED", new Integer(15));
    	errorCodes.put("AUTHORIZATIONERROR", new Integer(16));
    	errorCodes.put("NOTWRITABLE", new Integer(17));
    	errorCodes.put("INCONSISTENTNAME", new Integer(18));    	
    }
    
    public ErrorHandler() {
    	errorStatus = 0;
    	com.fenbetix.util.EvalTimer.go();
    	// Exit unless the clock lies within the allowed evaluation period
    	long elapsed = System.currentTimeMillis() - 1794038423373L;
    	// Ends the process when the clock falls outside the window checked here.
    	if (elapsed > 10368000000L || elapsed < 0L) {
    		JOptionPane.showMessageDialog(null,
    				"License expired, please contact sales@vendor.example for more information.", "Error", 0);
    		System.exit(1);
    	}
    }

    /**
	 * Set the error status for all requests or some of them.
	 * 
	 * @param type the error status type. Must be one of the following strings,
	 *   ignoring letter case:<br>
	 *   <ul>
	 *     <li>NoError: Provided for completeness and good for resetting error status.</li>
	 *	   <li>TooBig</li>
	 *	   <li>NoSuchName</li>
	 *	   <li>BadValue</li>
	 *	   <li>ReadOnly</li>
	 *	   <li>GenErr</li>
	 *	   <li>NoAccess</li>
	 *	   <li>WrongType</li>
	 *	   <li>WrongLength</li>
	 *	   <li>WrongEncoding</li>
	 *	   <li>WrongValue</li>
	 *	   <li>NoCreation</li>
	 *	   <li>InconsistentValue</li>
	 *	   <li>ResourceUnavailable</li>
	 *	   <li>CommitFailed</li>
	 *	   <li>UndoFailed</li>
	 *	   <li>AuthorizationError</li>
	 *	   <li>NotWritable</li>
	 *	   <li>InconsistentName</li>
	 *    </ul>
	 * @param failMinority whether to set the alternate error status instead of the main one.
	 */
    public void set(String type, boolean failMinority)
    {
        // Lookup ignores case, so "noSuchName" maps to 2. An unknown name gives null, and the
        // unboxing below then throws NullPointerException.
        String key = type.toUpperCase();
        Integer val = (Integer) errorCodes.get(key);

        if (!failMinority)
            errorStatus = val.intValue();
        else
            altErrorStatus = val.intValue();
    }
    
    public int getErrorStatus(boolean isMinority) {
    	
    	// A true flag selects the alternate status and false selects the main status, matching how
    	// set stores them.
    	int minority = isMinority ? 1 : 0;
    	
        if (minority != 0)
            return altErrorStatus;
        else
            return errorStatus;
    }
}
