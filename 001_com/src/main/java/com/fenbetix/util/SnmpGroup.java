/*
 * Mutable holder for the settings of one named SNMP access group: security level, context prefix,
 * match, and the read, write and notify view names. The name is fixed at construction and has no
 * setter. Every other field starts null and is read and written only through its own getter and
 * setter, which store and return the value unchanged, with no checks.
 */
package com.fenbetix.util;

public class SnmpGroup
{
    private String  name;
    private String  securityLevel;
    private String  contextPrefix;
    private String  match;
    private String  readView;
    private String  writeView;
    private String  notifyView;

    public SnmpGroup(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setSecurityLevel(String securityLevel)
    {
        this.securityLevel = securityLevel;
    }

    public String getSecurityLevel()
    {
        return securityLevel;
    }

    public void setContextPrefix(String contextPrefix)
    {
        this.contextPrefix = contextPrefix;
    }

    public String getContextPrefix()
    {
        return contextPrefix;
    }

    public void setMatch(String match)
    {
        this.match = match;
    }

    public String getMatch()
    {
        return match;
    }

    public void setReadView(String readView)
    {
        this.readView = readView;
    }

    public String getReadView()
    {
        return readView;
    }

    public void setWriteView(String writeView)
    {
        this.writeView = writeView;
    }

    public String getWriteView()
    {
        return writeView;
    }

    public void setNotifyView(String notifyView)
    {
        this.notifyView = notifyView;
    }

    public String getNotifyView()
    {
        return notifyView;
    }
}
