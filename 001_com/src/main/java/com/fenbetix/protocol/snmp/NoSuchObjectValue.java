package com.fenbetix.protocol.snmp;

/**
 * Holder of the SNMPv2 noSuchObject exception value. Signs the requested OID was not available.
 * This type of object has no value.
 * @see com.fenbetix.protocol.snmp.SnmpVarBind
 */

class NoSuchObjectValue implements SnmpDataType {


	public NoSuchObjectValue()
	{
		super();
	}

	public String toString()
	{
		return "(Snmp No Such Object) ";
	}

	public SnmpDataType copy()
	{
		return new NoSuchObjectValue();
	}

    /**
     * The encoder writes this value as its exception form; the value carries no content.
     */
    public int encode(BerEncoder out) throws SnmpEncodingException
	{
		return out.encodeNoSuchObject(this);
	}

    public String getTypeString()
	{
		return "NoSuchObject";
	}

	/**
	 * Gets the SNMP data type code.
	 *
	 * @return SNMP data type
	 */
    public int getType()
	{
		// This type code is what this class reports for noSuchObject.
		return 128;
	}
}
