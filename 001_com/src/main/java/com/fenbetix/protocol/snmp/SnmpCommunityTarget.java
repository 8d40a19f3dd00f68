/*
 * Network target holding host, port, read and write community strings and an SNMP version code.
 * Communities default to PUBLIC and the version to 0. Only the five-argument constructor checks
 * the version, accepting 0, 1 or 3, while setVersion stores any value.
 */
package com.fenbetix.protocol.snmp;

/**
* Hold the SNMP host and port number. Also contains SNMP v1/v2c community string
* and SNMP version. This could be used as network target.
*
*/

public class SnmpCommunityTarget extends com.fenbetix.protocol.NetworkTarget
{
	/**
	 * Field initializers run before each constructor body, so the two-argument constructor keeps
	 * both communities as PUBLIC.
	 */
	String readCommunity = PUBLIC;
	String writeCommunity = PUBLIC;
	int version = 0;
	
	public static final String PUBLIC = "public";
	
	public SnmpCommunityTarget(String host, int port, String readCommunity, String writeCommunity, int version)
	{
		super();
		
		// accepted version codes: 0 (v1), 1 (v2c), 3 (v3)
		if(version != 0 && version != 1 && version != 3)
		{
			throw new IllegalArgumentException("Unknown SNMP version, only one of {SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
		}
		
		setHostAndPort(host, port);
		
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
		this.version = version;
	}
	
	/**
	 * The version stays at its default 0 here; communities are stored as given, including null.
	 */
	public SnmpCommunityTarget(String host, int port, String readCommunity, String writeCommunity)
	{
		setHostAndPort(host, port);
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
	}
	
	public SnmpCommunityTarget(String host, int port)
	{
		setHostAndPort(host, port);
	}

	/**
	 * Writes host and port straight into the fields inherited from NetworkTarget, with no
	 * checking.
	 */
	private void setHostAndPort(String host, int port)
	{
		this._host = host;
		this._port = port;
	}

	public String getReadCommunity()
	{
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}
	
	
}
