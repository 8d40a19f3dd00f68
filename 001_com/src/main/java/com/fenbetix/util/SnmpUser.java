/*
 * Mutable holder for one named SNMP user: authentication and privacy choices, their passwords, and
 * a group name. The name is fixed at construction; the passwords and group start null, and each
 * setter stores its value unchecked.
 */
package com.fenbetix.util;

public class SnmpUser
{
    private String name;
    /**
     * The defaults are read from SnmpConfigIO's arrays each time a user is created, so both
     * SNMP_AUTHS and PRIV_AUTHS must hold at least one element.
     */
    private String auth = SnmpConfigIO.SNMP_AUTHS[0];
    private String priv = SnmpConfigIO.PRIV_AUTHS[0];
    private String authPassword;
    private String privPassword;
    private String group;

    public SnmpUser(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setAuth(String auth)
    {
        this.auth = auth;
    }

    public String getAuth()
    {
        return auth;
    }

    public void setAuthPassword(String authPassword)
    {
        this.authPassword = authPassword;
    }

    public String getAuthPassword()
    {
        return authPassword;
    }

    public void setPriv(String priv)
    {
        this.priv = priv;
    }

    public String getPriv()
    {
        return priv;
    }

    public void setPrivPassword(String privPassword)
    {
        this.privPassword = privPassword;
    }

    public String getPrivPassword()
    {
        return privPassword;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getGroup()
    {
        return group;
    }
}
