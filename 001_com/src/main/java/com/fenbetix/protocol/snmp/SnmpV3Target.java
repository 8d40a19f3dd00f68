package com.fenbetix.protocol.snmp;

import com.fenbetix.util.OrderedHashMap;
import com.fenbetix.util.StringUtil;
import java.util.Map;

/**
 * Target definition for SNMPv3 <b>Inform</b> request.
 * 
 */
public class SnmpV3Target extends TrapDestination
{
	String userName;
	private String auth;
	/**
	 * Privacy protocol code as toMap writes it: 0 is "DES", 1 "AES", 2 "AES192" and 3 "AES256".
	 * Other values are kept but give no "priv" entry.
	 */
	int priv;
	String authPassword;
	String privPassword;
	String engineID;
	String contextName = ""; //set empty context name by default

	/**
	*  Creates a <tt>SnmpV3Target</tt> by using default values.
	*/
	public SnmpV3Target()
	{
		// The version is fixed at 3. setVersion ignores its argument and getVersion returns 3
		// whatever this field holds.
		version = 3;
	}

	/**
	 * Creates a SnmpV3Target object with specified parameters.
	 *
	 * @param hostName the IP of destination host
	 * @param port the port of agent on that host
	 * @param userName the SNMPv3 user
	 * @param auth the authentication algorithm to use
	 * @param authPassword the authentication passward in clear text
	 * @param privPassword  the privacy passward in clear text
	 * @param engineID engineID of authoritative engine. Pass null or an empty
	 *                  string if you want to use discovered engineID.
	 * @param inform true if you want to send an Inform request; false if you want
	 *                send a trap.
	 */

	public SnmpV3Target(String hostName, int port, String userName,
						String auth, String authPassword,
						String privPassword, String engineID, boolean inform)
	{
		version = 3;

		this.hostName = hostName;
		this.port = port;
		this.auth = auth;
		this.userName = userName;
		this.authPassword = authPassword;
		this.privPassword = privPassword;
		this.engineID = engineID;
		this.inform = inform;
	}

	/** Creates a SnmpV3Target from a map of properties, as written by {@link #toMap()}.
	 */
	public SnmpV3Target(Map properties)
	{
		version = 3;
		hostName = (String) properties.get("hostname");
		inform = StringUtil.getBool((String) properties.get("isInform"));
		String portStr = (String) properties.get("port");
		// The "port" entry must be present and numeric. A missing or malformed value makes
		// parseInt throw NumberFormatException.
		port = Integer.parseInt(portStr);
		userName = (String) properties.get("userName");
		auth = (String) properties.get("auth");
		authPassword = (String) properties.get("authPassword");
		privPassword = (String) properties.get("privPassword");
		engineID = (String) properties.get("engineID");
		String priv = (String) properties.get("priv");
		String contextName = null;

		// A missing "priv" entry, or any other name including "DES", leaves priv at 0, which toMap
		// writes back as "DES". Names are matched ignoring case.
		if (priv != null)
		{
			String aes = "AES";

			if (aes.equalsIgnoreCase(priv))
			{
				this.priv = 1;
			}
			else if ("AES192".equalsIgnoreCase(priv))
			{
				this.priv = 2;
			}
			else if ("AES256".equalsIgnoreCase(priv))
			{
				this.priv = 3;
			}
		}

		// The given map itself becomes the cached result of toMap. Later setter calls do not
		// update it, and later changes to the map show through toMap.
		this.properties = properties;
		contextName = (String) properties.get("contextName");

		// Without a "contextName" entry the empty default is kept.
		if (contextName != null)
		{
			this.contextName = contextName;
		}
	}

	/**
	 * Overrides TrapDestination.setVersion(). Does nothing, the version is always 3.
	 * @param version version of SNMP protocol
	 */
	public void setVersion(int version)
	{
		//do nothing
	}

	/**
	 * Overrides TrapDestination.getVersion().
	 *
	 * @return the version of SNMP protocol.
	 */
	public int getVersion()
	{
		return 3;
	}

	/**
	 * Gets engineID of authoritative engine.
	 *
	 * @return the engineID to get.
	 */
	public String getEngineID()
	{
		return engineID;
	}

	/**
	 * Sets engineID of authoritative engine.
	 *
	 * @param engineID engineID of authoritative engine.
	 */
	public void setEngineID(String engineID)
	{
		this.engineID = engineID;
	}

	/**
	 * Gets privacy password used to generate privacy key for user.
	 *
	 * @return the Prvacy Password.
	 */
	public String getPrivPassword()
	{
		return privPassword;
	}

	/**
	 * Sets privacy password used to generate privacy key for user.
	 *
	 * @param privPassword  the privacy password in clear text
	 */
	public void setPrivPassword(String privPassword)
	{
		this.privPassword = privPassword;
	}

	/**
	 * Gets authentication password in clear text used to generate authentication key for user.
	 * @return the authentication Password.
	 */
	public String getAuthPassword()
	{
		return authPassword;
	}

	/**
	 * Sets authentication password in clear text used to generate authentication key for user.
	 * @param authPassword the authentication passward in clear text
	 */
	public void setAuthPassword(String authPassword)
	{
		this.authPassword = authPassword;
	}

	/**
	 * Gets authentication algorithm.
	 * @return the auth algorithm.
	 * @see #setAuth
	 */
	public String getAuth()
	{
		return auth;
	}

	String getAuthAlgorithm()
	{
		// auth must be "md5" or "sha" in any case. A null auth, as left by the no-arg constructor,
		// throws NullPointerException here.
		if (auth.equalsIgnoreCase("md5"))
		{
			return "HMAC-MD5";
		}
		else if (auth.equalsIgnoreCase("sha"))
		{
			return "HMAC-SHA-1";
		}
		else
		{
			throw new IllegalArgumentException("Unknown auth algorithm:" + auth);
		}
	}

	/**
	 * Sets authentication algorithm.
	 *
	 * @param auth the authentication algorithm to use, "md5" or "sha"
	 * @see #getAuth
	 */
	public void setAuth(String auth)
	{
		// A null argument throws NullPointerException, not IllegalArgumentException.
		if (auth.equalsIgnoreCase("md5")
				|| auth.equalsIgnoreCase("sha"))
		{
			this.auth = auth;
		}
		else
		{
			throw new IllegalArgumentException("Unknown auth algorithm:" + auth);
		}

	}

	/**
	 * Sets privacy protocol.
	 *
	 * @param priv  the privacy protocol,
	 * @see #getPriv
	 */
	public void setPriv(int priv)
	{
		// Any int is accepted. Only 0 to 3 produce a "priv" entry in toMap.
		this.priv = priv;
	}

	/**
	 * Gets privacy protocol.
	 *
	 * @return the privacy protocol
	 */
	public int getPriv()
	{
		return priv;
	}

	/**
	 * Gets username of the target snmpv3 notification database
	 *
	 * @return the username.
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Sets username of the target snmpv3 notification database
	 *
	 * @param userName username of the target snmpv3 notification database
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/** Gets the name of scoped pdu context.
	 * @return name of context.
	 */
	public String getContextName()
	{
		return contextName;
	}

	/** Sets the name of scoped pdu context.
	 * @param contextName the name of context
	 */
	public void setContextName(String contextName)
	{
		this.contextName = contextName;
	}

	/**
	 * Returns the properties of this target as a map. The map is built once and reused.
	 * @return the v3target properties
	 */
	public Map toMap()
	{
		// Once a map exists it is returned without rebuilding; of the fields changed after the
		// first call, only the host name, port and inform flag are put into it by their setters.
		if ((properties != null))
		{
			return properties;
		}

		Map props = new OrderedHashMap();
		props.put("hostname", hostName);
		// The port is stored as a string so the map constructor can parse it back; for example,
		// 161 becomes "161".
		props.put("port", "" + port);
		props.put("userName", userName);
		props.put("auth", auth);
		props.put("contextName", contextName);
		props.put("authPassword", authPassword);
		props.put("privPassword", privPassword);
		props.put("engineID", engineID);
		// Written as "yes" or "no". The map constructor reads it back through StringUtil.getBool.
		props.put("isInform", (inform ? "yes" : "no"));

		if (0 == priv)
		{
			props.put("priv", "DES");
			properties = props;
			return properties;
		}

		if (1 == priv)
		{
			props.put("priv", "AES");
			properties = props;
			return properties;
		}

		if (2 == priv)
		{
			props.put("priv", "AES192");
			properties = props;
			return properties;
		}

		if (3 == priv)
		{
			props.put("priv", "AES256");
		}

		properties = props;
		return properties;
	}
}
