package com.fenbetix.protocol.snmp;

import com.fenbetix.core.platform.JavaVersion;

/**
 * Selects between the JCE-based and the built-in cipher implementations
 * and forwards the cipher calls to the selected one.
 */
class CipherSelector
{
	/**
	 * If true, the JCE-based implementation is used; otherwise the built-in one.
	 */
	private static boolean useJce = false;
    
    /**
     * This choice is made once, when the class loads. A J2ME platform or a JDK 1.4 flag selects
     * JCE, and otherwise the built-in implementation stays selected.
     */
    static
    {
        String j2meSpecName = System.getProperty("java.specification.name"); 
        if (j2meSpecName != null && 
            j2meSpecName.toUpperCase().indexOf("J2ME") >= 0)
        {
            useJce = true;
        }
        else if (JavaVersion.isJDK14)
        {
            useJce = true;
        }
    }
    
	/**
	 * Sets whether the JCE-based implementation is used.
	 * 
	 * @param useJce if true, the JCE-based implementation is used; otherwise
	 * 		the built-in one.
	 */
	public static void setToUseJCE(boolean useJce)
	{
		// This is a static switch that affects every later cipher and digest call in the process.
		// Calls already running are not affected.
		CipherSelector.useJce = useJce;
	}
    
	static void initialize()
	{
	}
	
	// proxy methods
	
	static byte[] encrypt(byte[] buf, int block, byte[] key, byte[] iv, 
    		int start, int end) throws SnmpEncodingException
	{
		// The flag is read on every call, so a change through setToUseJCE takes effect on the next
		// call.
		if (useJce)
			return CipherConfig.encrypt(buf, block, key, iv, start, end);
		else
			return BuiltinCipher.encrypt(buf, block, key, iv, start, end);
	}

	static byte[] decrypt(byte[] buf, int block, byte[] key, byte[] iv, 
    		int start, int end) throws SnmpDecodingException
	{
		if (useJce)
			return CipherConfig.decrypt(buf, block, key, iv, start, end);
		else 
			return BuiltinCipher.decrypt(buf, block, key, iv, start, end);
	}

	static byte[] encrypt(byte[] buf, int block, byte[] key, byte[] iv) 
		throws SnmpEncodingException
	{
		if (useJce)
			return CipherConfig.encrypt(buf, block, key, iv);
		else
			return BuiltinCipher.encrypt(buf, block, key, iv);
	}
	
	static byte[] decrypt(byte[] buf, int block, byte[] key, byte[] iv) 
		throws SnmpDecodingException
	{
		if (useJce)
			return CipherConfig.decrypt(buf, block, key, iv);
		else 
			return BuiltinCipher.decrypt(buf, block, key, iv);
	}
	
	static byte[] digestWithAlgorithm(String algoName, 
    		byte[] text, int start, byte[] localEngineID) throws Exception
	{
		// The digest follows the same flag as the ciphers, so both always come from one
		// implementation.
		if (useJce)
			return CipherConfig.digest(algoName, text, start, localEngineID);
		else 
			return BuiltinCipher.digest(algoName, text, start, localEngineID);
	}
	
}
