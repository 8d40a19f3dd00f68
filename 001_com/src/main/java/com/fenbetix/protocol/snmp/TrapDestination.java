/*
 * Holds one trap or inform destination both in fields and in a string-valued property map that is
 * built lazily and then kept in step by the host, port, version and inform setters. The Map
 * constructor adopts the caller's map, so later setter changes appear in it; getProperty and
 * setProperty work on the map only, and enabled lives only in its field.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.OrderedHashMap;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents a destination of traps or informs.
 */
public class TrapDestination implements Serializable
{
    String hostName;
    String community;

    int version;
    int port;

    boolean inform = false;
    boolean enabled = true;

    Map properties;

    public TrapDestination()
    {
    }

    public TrapDestination(String hostName, int port, String community, int version, boolean isInform)
    {
        this.hostName = hostName;
        this.community = community;
        this.version = version;
        this.port = port;
        this.inform = isInform;
    }

    public TrapDestination(Map properties)
    {
        this.hostName = (String)properties.get("hostname");
        this.community = (String)properties.get("community");
        // Version and port go through Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException; setVersion runs before properties is assigned, so it writes
        // nothing to the map.
        setVersion(Integer.parseInt((String)properties.get("version")));
        inform = StringUtil.getBool((String)properties.get("isInform"));
        port = Integer.parseInt((String)properties.get("port"));

        // The given map is kept, not copied, and becomes what toMap returns.
        this.properties = properties;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
        // Before toMap has built the map there is nothing to update; toMap reads the field when it
        // builds it.
        if (properties != null)
            properties.put("version", "" + version);
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
        if (properties != null)
            properties.put("port", "" + port);
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
        if (properties != null)
            properties.put("hostname", hostName);
    }

    public boolean isInform()
    {
        return inform;
    }

    public void setInform(boolean inform)
    {
        this.inform = inform;
        if (properties != null)
            properties.put("isInform", inform ? "yes" : "no");
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String toString()
    {
        return "hostName=" + hostName + ", port=" + port + ", version=" + version;
    }

    public String getProperty(String propertyName)
    {
        // Builds the map on first use, so it reflects the fields as they are at that moment.
        return (String)toMap().get(propertyName);
    }

    public void setProperty(String propertyName, String propertyValue)
    {
        // Changes only the map: setProperty("port", "200") leaves getPort unchanged.
        toMap().put(propertyName, propertyValue);
    }

    /**
     * Built once from the fields and kept; setHostName, setPort, setVersion and setInform update
     * it, the community is kept in it as stored. For example, port 162 and inform true give "162"
     * and "yes".
     */
    public Map toMap()
    {
        if (properties == null)
        {
            Map map = new OrderedHashMap();
            map.put("hostname", hostName);
            map.put("port", "" + port);
            map.put("community", community);
            map.put("version", "" + version);
            map.put("isInform", inform ? "yes" : "no");
            properties = map;
        }
        return properties;
    }
}
