package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * A VACM group: the security level its users need, the contexts it may use, and its read, write
 * and notify views.
 */
class VacmAccessEntry implements Serializable
{
    private final String groupName;
    private final String contextPrefix;
    private final byte securityLevel;
    /**
     * "exact" needs the context name to equal the prefix; any other value lets the prefix start
     * it.
     */
    private String contextMatch = "exact";
    private String readViewName;
    private String writeViewName;
    private String notifyViewName;
    /**
     * Names and resolved views are set separately; changing a name leaves its SnmpView as it was.
     */
    private SnmpView readView;
    private SnmpView writeView;
    private SnmpView notifyView;

    VacmAccessEntry(String groupName, String contextPrefix, int securityModel, byte securityLevel)
    {
        this.groupName = groupName;
        this.contextPrefix = contextPrefix;
        this.securityLevel = securityLevel;
    }

    String getGroupName()
    {
        return groupName;
    }

    byte getVacmAccessSecurityLevel()
    {
        return securityLevel;
    }

    boolean isContextMatched(String contextName)
    {
        // A null context name is compared as an empty one.
        if (contextName == null)
            contextName = "";
        // The match mode is compared ignoring case, so "EXACT" also means exact, and a null mode
        // falls to prefix matching. For prefix "ctx", exact accepts only "ctx", while prefix also
        // accepts "ctx1".
        return "exact".equalsIgnoreCase(contextMatch) ? contextName.equals(contextPrefix)
                : contextName.startsWith(contextPrefix);
    }

    void setVacmAccessContextMatch(String match)
    {
        contextMatch = match;
    }

    String getVacmAccessReadViewName()
    {
        return readViewName;
    }

    void setVacmAccessReadViewName(String name)
    {
        readViewName = name;
    }

    String getVacmAccessWriteViewName()
    {
        return writeViewName;
    }

    void setVacmAccessWriteViewName(String name)
    {
        writeViewName = name;
    }

    String getVacmAccessNotifyViewName()
    {
        return notifyViewName;
    }

    void setVacmAccessNotifyViewName(String name)
    {
        notifyViewName = name;
    }

    SnmpView getVacmAccessReadView()
    {
        return readView;
    }

    void setVacmAccessReadView(SnmpView view)
    {
        readView = view;
    }

    SnmpView getVacmAccessWriteView()
    {
        return writeView;
    }

    void setVacmAccessWriteView(SnmpView view)
    {
        writeView = view;
    }

    SnmpView getVacmAccessNotifyView()
    {
        return notifyView;
    }

    void setVacmAccessNotifyView(SnmpView view)
    {
        notifyView = view;
    }
}
