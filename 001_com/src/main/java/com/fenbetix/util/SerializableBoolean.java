package com.fenbetix.util;

import java.io.Serializable;

/**
 * A serializable holder of a boolean value.
 */
public class SerializableBoolean implements Serializable 
{
	/**
	 * Boolean value TRUE
	 */
	public static final SerializableBoolean TRUE = new SerializableBoolean(true);
	/**
	 * Boolean value FALSE
	 */
	public static final SerializableBoolean FALSE = new SerializableBoolean(false);
	
	/**
	 * TRUE and FALSE are shared, mutable instances: calling setValue on them changes the value
	 * every user of the constant sees. The no-argument constructor leaves false.
	 */
	private boolean b;
	/**
	 * Null constructor
	 */
	public SerializableBoolean()
	{
	}
	/**
	 * Create a SerializableBoolean object 
	 * @param b boolean value
	 */
	public SerializableBoolean(boolean b)
	{
		this.b = b;
	}

	/**
	 * Set boolean value 
	 * @param b boolean value
	 */
	public void setValue(boolean b)
	{
		this.b = b;
	}

	/**
	 * Get boolean value
	 * @return boolean value
	 */
	public boolean getValue()
	{
		return b;
	}
}
