package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * ProxyEntry is the representation of a registered subtree.
 */
public class ProxyEntry implements Comparable, Serializable
{
	/**
	 * Subtree registered by this entry; compareTo, equals and matchesSubtree look only at this
	 * field.
	 */
	SnmpOID subtree;
	String ipAddress;
	int port;
	int timeout;
	SnmpSession session;
	static Hashtable sessionCache = new Hashtable();
	boolean included = true;

	String writeCommunity;
	String readCommunity;

	// SNMP v3 parameters.
	String version;
	String userName;
	String auth;
	String authPassword;
	String priv;
	String privPassword;

	String contextName = "";

	/**
	 * The session is shared per "ipAddress:port". Only the first entry for an agent creates it
	 * with its own communities, version, v3 settings and timeout; later entries for that agent
	 * reuse it and their own values take no effect. An IOException is only logged, leaving the
	 * entry with whatever fields were set before it.
	 */
	public ProxyEntry(String ipAddress, int port, String subtree, int timeout, String readCritical, String writeCritical, boolean included, String version, String userName, String auth, String authPassword, String priv, String privPassword, String contextName)
	{
		try
		{
			this.subtree = new SnmpOID(subtree);
			this.included = included;
			this.ipAddress = ipAddress;
			this.port = port;
			this.timeout = timeout;

			this.writeCommunity = writeCritical;
			this.readCommunity = readCritical;

			// SNMP v3 parameters.
			this.version = version;
			this.userName = userName;
			this.auth = auth;
			this.authPassword = authPassword;
			this.priv = priv;
			this.privPassword = privPassword;

			if (contextName != null)
				this.contextName = contextName;

			// sessions are shared by all entries of the same agent
			session = (SnmpSession)sessionCache.get(ipAddress+":"+port);
			if (session == null)
			{
				// Maps the version text to the session's number: null or "1" gives 0, "2" gives 1,
				// "3" stays 3. Non-numeric text throws NumberFormatException, which is not caught
				// here.
				int versio = 0;
				if (version != null)
				{
					versio = Integer.parseInt(version);
					if(versio < 3)
					{
						versio = versio - 1;
					}
				}
				session = new SnmpSession(ipAddress, port, readCritical, writeCritical, versio);

				// Sets v3 parameters.
				if (versio == 3)	// version 3
				{
					// sets default value.
					if (auth == null)
					{
						// This assigns the parameter, so the auth field and getAttributes still
						// report null.
						auth = "MD5";
					}

					// Any value other than "MD5" (case ignored) is taken as SHA-1.
					String authP = auth.equalsIgnoreCase("MD5") ? "HMAC-MD5" : "HMAC-SHA-1";
					int PRIV = 0; // no privacy unless given
					if (priv != null)
						PRIV = UsmUser.getPriv(priv);
					session.setV3Params(userName, authP, authPassword, PRIV, privPassword, this.contextName, SnmpSession.DEFAULT_V3_OPTION);	
				}

				sessionCache.put(ipAddress+":"+port, session);
				// Timeout and zero retries are applied only when the session is first created.
				session.setTimeout(timeout);
				session.setRetries(0);
			}
		}
		catch (IOException e)
		{
			AppLogger.error(e);
		}
	}

	/**
	 * Gets IP address of agent.
	 * @return IP address of agent.
	 */
	public String getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * Gets port of agent.
	 * @return port of agent.
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * Gets timeout of agent.
	 * @return timeout of agent.
	 */
	public int getTimeout()
	{
		return timeout;
	}

	/**
	 * Gets read community of agent.
	 * @return read community of agent.
	 */
	public String getReadCommunity()
	{
		return readCommunity;
	}

	/**
	 * Gets write community of agent.
	 * @return write community of agent.
	 */
	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	/**
	 * Gets managed subtree of agent.
	 * @return managed subtree of agent.
	 */
	public String getSubtree()
	{
		return subtree.toString();
	}

	/**
	 * Indicates whether or not this subtree is included.
	 * @return true if included. otherwise, false.
	 */
	public boolean isIncluded()
	{
		return included;
	}

	/**
	 * Indicates whether the given OID lies in the subtree of this entry.
	 * @return true if it does. otherwise, false.
	 */
	boolean matchesSubtree(SnmpOID varbindName)
	{
		// Prefix match, so the subtree OID itself also matches.
		return varbindName.startsWith(subtree);
	}

	/**
	 * Compares this entry with specified object for order.
	 * @return a negative integer, zero, or a positive integer
	 */
	public int compareTo(Object s)
	{
		// Throws ClassCastException for anything that is not a ProxyEntry. Entries with equal
		// subtrees compare as 0 whatever their agent.
		ProxyEntry e = (ProxyEntry)s;
		return this.subtree.compareTo(e.subtree);
	}

	/**
	 * Indicates whether some other object is "equal to" this entry.
	 * @return the <code>true</code> if this entry has the same subtree as the specified object
	 */
	public boolean equals(Object o)
	{
		return compareTo(o) == 0;
	}

	/**
	 * Gets all attributes of this entry.
	 * @return attributes of this entry.
	 */
	public Map getAttributes()
	{
		Map hashtable = new HashMap();
		hashtable.put("ipAddress",ipAddress);
		hashtable.put("port",""+port);
		hashtable.put("subTree",subtree.toString());
		hashtable.put("timeout",""+timeout);
		if (included)
		{
			hashtable.put("included","yes");
		}
		else
		{
			hashtable.put("included","no");
		}
		hashtable.put("readCommunity",readCommunity);
		hashtable.put("writeCommunity",writeCommunity);

		// SNMP v3 parameters.
		hashtable.put("version",version);
		hashtable.put("auth",auth);
		hashtable.put("userName",userName);
		hashtable.put("authPassword", authPassword);
		hashtable.put("priv", priv);
		hashtable.put("privPassword", privPassword);

		hashtable.put("contextName", contextName);

		return hashtable;
	}

	/**
	 * Returns null when the request throws IOException.
	 */
	SnmpPdu sendGet(SnmpOID oid)
	{
		try
		{
			return session.snmpGetRequest(oid);
		}
		catch(IOException exception)
		{
		}
		return null;
	}

	/**
	 * Returns null when the agent reports no error, otherwise the error status and index of the
	 * response.
	 */
	SnmpError sendSet(VarBindCollector list)
	{
		try
		{
			SnmpPdu request = new SnmpPdu(-93);	// set request
			request.addVarBinds(list.toArray());
			SnmpPdu response = session.snmpSetRequest(request);
			if(response == null)
				return new SnmpError(5, 0);	// general error
			int statuscode = response.getErrorStatus();
			if(statuscode != 0)
				return new SnmpError(statuscode, response.getErrorIndex());
		}
		catch(IOException exception)
		{
			return new SnmpError(5, 0);	// general error
		}
		return null;
	}

	/**
	 * Returns null when the request throws IOException.
	 */
	SnmpPdu sendGetNext(SnmpOID oid)
	{
		try
		{
			return session.snmpGetNextRequest(oid);
		}
		catch(IOException exception)
		{
		}
		return null;
	}

}
