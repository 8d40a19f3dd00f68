package com.fenbetix.util;

import java.text.ParseException;

/**
 * MIB parse error.
 */
public class MibParseException extends ParseException
{
	/**
	 * MIB parse error.
	 * @param module detail message
	 * @param errorOffset where the parse error occured
	 */
	public MibParseException(String module, int errorOffset)
	{
		super(module, errorOffset);
	}

	/**
	 * Get the error line number
	 * 
	 * @return error line number
	 */
	public int getErrorLineNumber()
	{
		// The offset given to the constructor is returned as the line number. Callers must
		// therefore pass a line, not a character position.
		return getErrorOffset();
	}

	/**
	 * Get name of MIB module
	 * @return MIB modelu name
	 */
	public String getMibModuleName()
	{
		return mibModuleName;
	}
	
	/**
	 * Set name of MIB module
	 * @param mibModuleName MIB modelu name
	 */
	public void setMibModuleName(String mibModuleName)
	{
		this.mibModuleName = mibModuleName;
	}
	
	/**
	 * Get name of import MIB Module
	 * @return name of import MIB module
	 */
	public String getImportMibModuleName()
	{
		return importMibModuleName;
	}
	
	/**
	 * Set name of import MIB Module
	 * @param importMibModuleName name of import MIB module
	 */
	public void setImportMibModuleName(String importMibModuleName)
	{
		this.importMibModuleName = importMibModuleName;
	}
	
	/**
	 * Get parse error code from {@link #IMPORT_NOT_FOUND}, {@link #SYNTAX_ERROR}, 
	 * {@link #GENERIC}.
	 * @return parse error code
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
	
	/**
	 * Set parse error code
	 * 
	 * @param code parse error code
	 */
	public void setErrorCode(int code)
	{
		this.errorCode=code;
	}

	String mibModuleName;
	String importMibModuleName;
	/**
	 * Without a call to setErrorCode, the code stays GENERIC. Both module names stay null until
	 * set.
	 */
	int errorCode = GENERIC;

	/**
	 * Generic error code
	 */
	public static final int GENERIC = 0;
	/**
	 * Import mib is missing
	 */
	public static final int IMPORT_NOT_FOUND = 1;
	/**
	 * Syntax error
	 */
	public static final int SYNTAX_ERROR = 2;

}
