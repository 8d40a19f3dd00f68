/*
 * Holds an SNMP unsigned 32-bit value in a long, rejecting out-of-range input at construction and
 * masking to 32 bits on set and get. It reports type code 66 and encodes itself through the
 * encoder's unsigned-int writer. Every constructor also calls EvalTimer.go() and exits the process
 * after an error dialog when the current time falls outside a fixed window.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;

public class SnmpUInt implements SnmpDataType
{
	long value;

	/**
	 * The long constructor reads MAX_VALUE.value as its upper bound, so the static block below
	 * must set it to 0xffffffff before any range check runs.
	 */
	static public final SnmpUInt MAX_VALUE = new SnmpUInt();
	static			{
				MAX_VALUE.value = 0xffffffffL;
	};

	public SnmpUInt()
	{
		value = 0;
		EvalTimer.go();
		// Every constructor repeats this check: System.exit(1) ends the whole JVM, not just this
		// object's creation.
		if(System.currentTimeMillis() - 1794038423373L  > 10368000000L || System.currentTimeMillis() - 1794038423373L < 0)  { javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);System.exit(1); }
	}

	public SnmpUInt(String uint32String)
	{
		// Long.parseLong throws NumberFormatException on non-numeric text, and "4294967296" parses
		// but is rejected as too big by the delegated constructor.
		this(Long.parseLong(uint32String));
		EvalTimer.go();
		if(System.currentTimeMillis() - 1794038423373L  > 10368000000L || System.currentTimeMillis() - 1794038423373L < 0)  { javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);System.exit(1); }
	}


	public SnmpUInt(long uint32Value)
	{

		if ( uint32Value < 0 )
			throw new IllegalArgumentException("Negative number: " + uint32Value);

		if ( uint32Value > MAX_VALUE.value )
			throw new IllegalArgumentException("Too big: " + uint32Value);

		value = uint32Value & 0xffffffffL;
		EvalTimer.go();
		if(System.currentTimeMillis() - 1794038423373L  > 10368000000L || System.currentTimeMillis() - 1794038423373L < 0)  { javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);System.exit(1); }
	}

	public SnmpUInt(SnmpUInt other)
	{
		this.value = other.value;
		EvalTimer.go();
		if(System.currentTimeMillis() - 1794038423373L  > 10368000000L || System.currentTimeMillis() - 1794038423373L < 0)  { javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);System.exit(1); }
	}

	/**
		Returns the value as a 32 bit unsigned integer.
	 */
	public long getValue()
	{
		return value & 0xffffffffL;
	}

	/**
		Assigns the value, truncated to 32 bits.
	 */
	public void setValue(long uint32Value)
	{
		// Unlike the constructor, nothing is rejected here: -1 becomes 4294967295 and 4294967296
		// becomes 0.
		this.value = uint32Value & 0xffffffffL;

	}

	/**
	 * Gets type of this type.
	 * @see com.fenbetix.protocol.snmp.SnmpDataType
	 */
	@Override
	public int getType()
	{
		return 66;
	}

	@Override
	public String getTypeString()
	{
		return "UnsignedInteger";
	}

	@Override
	public String toString()
	{
		return "" + getValue();
	}

	@Override
	public SnmpDataType copy()
	{
		return new SnmpUInt(this);
	}

	@Override
	public int encode(BerEncoder enc) throws SnmpEncodingException
	{
		return enc.writeUnsignedInt(this);
	}

	/**
		Compares the specified Object with this SnmpUInt for equality.
		Returns true if and only if the parameter is SnmpUInt and its
		value equals the value of this SnmpUInt.
	 */
	@Override
	public boolean equals( Object obj)
	{
		if(obj == this)
			return true;
		if(obj == null)
			return false;
		// SnmpTimeTicks passes this instanceof test, so a TimeTicks and a UInt holding the same
		// number compare equal.
		return(obj instanceof SnmpUInt) && ((SnmpUInt)obj).value == this.value;
	}

	/**
		Returns a hash code for this SnmpUInt.
	 */
	@Override
	public int hashCode()
	{
		// The value never exceeds 32 bits, so the high half is zero; 4294967295 hashes to -1.
		return (int)(this.value ^ (this.value >> 32));
	}
}
