/*
 * Keeps an SNMP agent's configuration in memory and writes every change through to a storage that
 * subclasses supply by implementing the abstract do* hooks and setAttributeValue. Mutators call
 * the storage hook first and update the in-memory tables of views, groups, users, trap sinks and
 * proxies only when the hook reports a change. reloadConfig clears state with resetDefaults, lets
 * the subclass reload, then rebuilds in postReloadConfig: properties first, then trap sinks and
 * proxies, then views, groups, users and community views, since each later table looks up entries
 * in the earlier ones. Secrets pass through storeSecret, which decrypts them for use and may
 * rewrite them in storage. authorizeRequest, checkSecurityLevel and checkViewAccess then answer
 * access questions with int codes, where 0 grants access.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Instances are Serializable, but the transient runtime fields are not written. readObject
 * recreates the listener, session and OID tables as empty; usm, mibTree and cipher stay null until
 * assigned again, and cipher is rebuilt lazily by initCipher on first use.
 */
public abstract class AgentConfig implements Serializable
{
    /**
     * Allows SNMPv1/v2 read requests to an SNMPv3 agent.
     */
    private boolean allowNonV3ReadRequests = false;
    /**
     * This flag and allowNonV3ReadRequests are read only in authorizeRequest, when version is 3 or
     * more and no SNMPv3 check result came with the request; while the relevant flag is false,
     * that path returns 9 without any community check.
     */
    private boolean allowNonV3SetRequests = false; // SNMPv1/v2 set requests to an SNMPv3 agent are refused by default
    /**
     * Read only by checkViewAccess for requests without a user. When false, such requests get 0
     * with no view check. When true, the request's community must map to a view in readViews or
     * writeViews, or the result is 2.
     */
    private boolean communityViewEnabled = false; // a flag to indicate if community-based view is enable for SNMPv1/v2
    
    
    /**
     * Encrypts passwords and community strings stored in the configuration.
     */
    private boolean encryptPasswordAndCommunity = false;
    /**
     * Read only by storeSecret and saveCommunityList: when encryptPasswordAndCommunity is off and
     * this is on, secrets found encrypted in storage are written back in decrypted form.
     */
    private boolean encryptOnSave = false;
    /**
     * Created on the first encrypt or decrypt call by initCipher and then reused; being transient,
     * it is null again after deserialization and rebuilt on next use.
     */
    private transient AesBlockCipher cipher = null;
    /**
     * Passed as the identifying attributes for writes to the "properties" section, which has a
     * single entry and so needs none; the one map is shared by all instances.
     */
    private final static Map<String, String> emptyMap = new HashMap<String, String>();
    
    /**
     * Both address lists are null when their property is absent or blank; the matching getters
     * then return null instead of an empty array.
     */
    SubnetAddressList managerAddresses;
    SubnetAddressList subagentAddresses;
    /**
     * Never grown in place: add, remove and both load paths build a new array and assign it, so a
     * reference taken earlier keeps its old contents. The add and remove paths lock on whichever
     * array is current when they start.
     */
    TrapDestination[] trapSinks = new TrapDestination[0];

    /**
     * Keyed by user name; every user built by buildUser refers to an entry in groups. Removals
     * cascade downwards: removeView drops the groups that name the view, and removeGroup drops the
     * users of that group.
     */
    Hashtable<String, VacmUser> users = new Hashtable<String, VacmUser>();
    /**
     * Keyed by group name; each entry resolves its read, write and notify views from views when
     * buildGroup runs.
     */
    Hashtable<String, VacmAccessEntry> groups = new Hashtable<String, VacmAccessEntry>();
    /**
     * Keyed by view name; one SnmpView collects all included and excluded subtrees that share that
     * name.
     */
    Hashtable<String, SnmpView> views = new Hashtable<String, SnmpView>();
    /**
     * Holds ProxyEntry objects; loadProxies sorts them with Collections.sort, while addProxy
     * appends at the end.
     */
    private Vector proxies = new Vector();
    /**
     * resetDefaults does not touch this field, so a value loaded earlier survives a reload whose
     * proxy properties lack trapForwarderPort.
     */
    private int trapForwarderPort = -1; // no trap forwarder port

    /**
     * <p>Allow any SNMP community names to talk to the device (both read and write).
     * By default, it's not allowed.</p>
     * <p>Default: no
     */
    private boolean communityCheckDisabled = false;

    /**
     * Community-based views for SNMPv1/v2, keyed by community name.
     */
    Hashtable<String, SnmpView> readViews = null;
    /**
     * Both maps stay null until addCommunityView meets its first community view, and resetDefaults
     * sets them back to null; keys are the decrypted community names.
     */
    Hashtable<String, SnmpView> writeViews = null;

    /**
     * When null, user changes touch only the users table; when set, users are added to it or
     * removed from it under engineId, and a new engine ID is registered with it.
     */
    transient SnmpTrapSender2 usm;
    /**
     * Walked by traverseMib with a MibNodeResolver during reload; a null tree skips the walk.
     */
    transient TableNode mibTree;
    /**
     * Inform sessions keyed by trapSessionKey, that is host, port and version; addSessionFor fills
     * it and closeTrapSession removes and closes entries.
     */
    transient Hashtable trapSessions = new Hashtable();

    /**
     * setPropertyValue looks a property up in propertyNodes first; a property with a MIB node gets
     * its converted value stored here under the node's OID instead of in a field.
     */
    transient private Hashtable oidValues = new Hashtable();   // values by oid
    /**
     * setOidValue uses this map to find the property name that belongs to an OID, so that a
     * changed OID value is written back to storage as that property.
     */
    transient private Hashtable oidPropertyNames = new Hashtable(); // property names by oid
    transient private Hashtable propertyNodes = new Hashtable(); // property nodes by property name
    transient private Vector propertyChangeListeners = new Vector();

    /**
     * Byte form of the engineID property, produced by StringUtil.toBytes; it is passed to the USM,
     * to SnmpTrapSender.addV3Params and to each user built by buildUser.
     */
    byte[] engineId;
    int engineBoots = 0;
    /**
     * Seconds since the agent's engine started; the agent keeps it current.
     */
    int engineTime;
    /**
     * setPropertyValue raises any configured value below 484 to 484; the default here is not
     * checked.
     */
    int maxPacketSize = 32768;

    /**
     * loadTrapSink reads both inform settings when it creates sessions, so they must be set before
     * trap sinks load; postReloadConfig applies properties first for that reason.
     */
    int informTimeout = 30000;   // ms, timeout to wait for the response of inform
    int informRetries = 3;       // number of retries for inform

    boolean useThreadPool = false; // false by default

    /**
     * Set only through the maxThreadCount property, with no range check; resetDefaults restores
     * 100.
     */
    int maxThreadCount = 100; // size limit of thread pool

    boolean authTrapEnabled = false;
    /**
     * Shared empty array that stands for an empty community list, so readCommunities and
     * writeCommunities are never null and the loops over them need no null check.
     */
    final String[] noStrings = new String[0];
    String[] readCommunities = noStrings;
    String[] writeCommunities = noStrings;

    /**
     * Below 3, authorizeRequest checks communities only; at 3 or more, SNMPv3 security rules apply
     * and plain community requests need one of the allowNonV3 flags.
     */
    int version = 2;
    int port = 161;
    int masterAgentPort = 705;
    int remoteMasterAgentPort = 705;
    String remoteMasterAgentIpAddress = null;
    /**
     * A blank value is treated as unset: setPropertyValue stores null for it, and getIpAddress
     * returns null for it.
     */
    String ipAddress;

    /**
     * Used as sysObjectId until the system.sysObjectID property sets another value; resetDefaults
     * does not restore it.
     */
    final SnmpOID defaultSysObjectId = new SnmpOID(".1.3.6.1.1.4.1.15145.1.1");
    SnmpOID sysObjectId = defaultSysObjectId;

    /**
     * The OID that triggers a configuration reload.
     * The default is null.
     */
    SnmpOID reloadConfigOid;

    /**
     * Writes one attribute of one configuration entry to storage. sectionName selects the kind of
     * entry, such as "properties", "user", "group", "trapSink", "snmpV3TrapSink", "proxy" or
     * "communityView", and attributes holds the fields that identify the entry. Callers treat true
     * as "storage changed".
     */
    protected abstract boolean setAttributeValue(String sectionName, Map attributes, String attributeName, 
            String attributeValue);
    /**
     * The do* hooks give postReloadConfig the raw stored entries as maps of string properties, or
     * null when there are none; the add and remove hooks return true only when storage actually
     * changed.
     */
    protected abstract Map doGetPropertiesProps();
    protected abstract boolean doAddTrapSink(Map trapSinkProps);
    protected abstract boolean doRemoveTrapSink(String host, int port, int version);

    /**
     * Each returned map describes one view item with name, type, subTree and mask; several maps
     * may share a name and are then merged into one SnmpView.
     */
    public abstract Map[] getViews();
    protected abstract boolean doAddView(Map psViewProps);
    protected abstract boolean doRemoveView(String name);

    public abstract Map[] getGroups();
    protected abstract boolean doAddGroup(Map groupProps);
    protected abstract boolean doRemoveGroup(String name);

    public abstract Map[] getUsers();

    /**
     * Returning null, as this default does, means postReloadConfig builds no community views;
     * subclasses that store communityView entries override it.
     */
    public Map[] getCommunityViews()
    {
        return null;
    }

    protected abstract Map[] doGetTrapSinkProps();
    protected abstract Map[] doGetSnmpV3TrapSinkProps();
    protected abstract Map[] doGetProxyProps();
    protected abstract Map doGetTrapProxyProps();

    /**
     * Like the other do* hooks, the user hooks change only storage; addUser and removeUser update
     * users and the USM only when they return true.
     */
    protected abstract boolean doAddUser(Map props);
    protected abstract boolean doRemoveUser(String name);

    /**
     * Saves the configuration into some storage such as a permanent file. 
     */
    protected abstract void doSave() throws IOException;

    /**
     * Reloads configuration from some storage such as a permanent file. 
     */
    protected abstract void doReloadConfig() throws IOException;

    protected abstract boolean doAddProxy(ProxyEntry entry);
    protected abstract boolean doRemoveProxy(ProxyEntry entry);

    /**
     * Adds a listener for configuration changes.
     */
    public void addPropertyChangeListener(ConfigChangeListener l)
    {
        // The Vector does not check for duplicates, so a listener added twice is notified twice
        // for each event.
        propertyChangeListeners.add(l); 
    }

    /**
     * Removes a property listener.
     *
     * @param l ConfigChangeListener
     * @return true if the listener is successfully removed, false if there 
     *         was no such listener registered. 
     */
    public boolean removePropertyChangeListener(ConfigChangeListener l)
    {
        // Removes only the first registration of the listener, so one added twice stays registered
        // once.
        return propertyChangeListeners.remove(l);
    }

    public boolean addGroup(Map groupProps)
    {
        // buildGroup runs only after storage accepted the group; if it throws
        // IllegalArgumentException, the exception reaches the caller with the stored group already
        // written.
        boolean change = doAddGroup(groupProps);
        if(change)
            buildGroup(groupProps);
        return change;
    }

    /**
     * Cascades to users: after storage drops the group, every user whose group name matches is
     * removed through removeUser, each with its own storage call. For example, removing group "g1"
     * that has users "a" and "b" removes both, and the method returns true.
     */
    public boolean removeGroup(String name)
    {
        boolean change = doRemoveGroup(name);
        if(change)
        {
            groups.remove(name);
            //remove these users if this group has been removed.
            ArrayList userList = new ArrayList();
            // Names are collected first so the users table is not changed by removeUser while its
            // keys are being enumerated.
            for(Enumeration enume = users.keys(); enume.hasMoreElements();)
            {
                Object userName = enume.nextElement();
                VacmUser user = users.get(userName);
                // buildUser refuses users without a resolvable group, so for users it built
                // _groupName is never null here.
                boolean userInGroup = user._groupName.equals(name);
                if(userInGroup)
                    userList.add(userName);
            }

            for(int i = 0; i < userList.size(); i++)
            {
                change = removeUser((String)userList.get(i));
            }
            // The outcome of the individual user removals is discarded; once the group was removed
            // from storage, the result is true.
            change = true;
        }
        return change;
    }

    public boolean setGroupAttributeValue(String groupName, String attributeName, String attributeValue)
    {
        // Only an existing group is written. Just the stored attribute changes; the
        // VacmAccessEntry in groups keeps its old values until the next reload rebuilds it.
        VacmAccessEntry entry = groups.get(groupName);
        if(entry == null)
            return false;

        Map groupProps = new HashMap();
        groupProps.put("name", groupName);

        return this.setAttributeValue("group", groupProps, attributeName, attributeValue);
    }

    public boolean addUser(Map userProps)
    {
        boolean change = doAddUser(userProps);
        if(change)
        {
            // buildUser also inserts the user into users, and it throws IllegalArgumentException
            // when the group or auth setting is missing.
            VacmUser newUser = buildUser(userProps);
            if(this.usm != null)
            {
                this.usm.addUsmUser(newUser);
            }
            change = true;
        }
        return change;
    }

    public boolean removeUser(String name)
    {
        boolean change = doRemoveUser(name);
        if(change)
        {
            // The user is fetched before it is removed so the USM entry can be dropped under its
            // user name and the agent's engine ID.
            VacmUser user = users.get(name);
            if(user != null)
            {
                if(this.usm != null)
                    this.usm.removeUsmUser(user.getUserName(), this.engineId);
            }
            users.remove(name);
            change = true;
        }
        return change;
    }

    public boolean setUserAttributeValue(String userName, String attributeName, String attributeValue)
    {
        VacmUser user = users.get(userName);
        if(user == null)
            return false;

        Map userProps = new HashMap();
        userProps.put("name", userName);

        // The storage write must succeed before the live user changes. applyUserAttribute removes
        // the USM entry, and re-adding the user here brings back the entry with the updated name
        // and keys; an unknown attribute name still returns true once storage accepted it.
        boolean change = this.setAttributeValue("user", userProps, attributeName, attributeValue);

        if(change)
        {  
            this.applyUserAttribute(user, attributeName, attributeValue);          
            if(this.usm != null)
                this.usm.addUsmUser(user);
            return true;
        }

        return change;
    }

    /**
     * Applies one stored attribute to the live user. The user's USM entry is removed first,
     * under the old name, and the caller adds it back. Unknown attribute names return false, and auth and priv attributes end
     * by regenerating the keys.
     */
    private boolean applyUserAttribute(VacmUser user, String attributeName, String attributeValue)
    {
        String oldUserName = user.userName;
        if(this.usm != null)
            this.usm.removeUsmUser(oldUserName, this.engineId);

        if(attributeName.equals("name"))
        {
            String newUserName = attributeValue;
            user.userName = newUserName;

            if(user.userName == null)
            {
                String errStr = "User name not found for user node";
                AppLogger.error(errStr);
                throw new IllegalArgumentException(errStr);
            }

            // On a rename, the table entry moves to the new key so findUser and later lookups by
            // the new name succeed; renaming to the same name leaves the table unchanged.
            if(oldUserName != null && !oldUserName.equals(user.userName))
            {
                this.users.put(user.userName, user);
                this.users.remove(oldUserName);
            }
        }
        else if(attributeName.equals("auth"))
        {
            String authName = attributeValue;
            if(authName == null)
                throw new IllegalArgumentException("User's auth not found");

            // Names other than MD5 or SHA, compared case-insensitively, leave authProtocol as it
            // was.
            if(authName.equalsIgnoreCase("MD5"))
                user.authProtocol = "HMAC-MD5";
            else if (authName.equalsIgnoreCase("SHA"))
                user.authProtocol = "HMAC-SHA-1";
        }
        else if(attributeName.equals("priv"))
        {
            String privName = attributeValue;        

            if(privName != null)
            {
                user.privProtocol = UsmUser.getPriv(privName);
            }        
        }
        else if(attributeName.equals("authKey"))
        {
            // A raw key replaces the password, and the password is cleared so that updateKeys
            // works from the key.
            user.authKey = SnmpTrapSender.getOctetBytes(attributeValue);
            user.authPassword = null; //flush out authPassword
        }
        else if(attributeName.equals("privKey"))
        {
            user.privKey = SnmpTrapSender.getOctetBytes(attributeValue);
            user.privPassword = null; //flush out privPassword
        }
        else if(attributeName.equals("authPassword"))
        {
            user.authPassword = attributeValue;
        }
        else if(attributeName.equals("privPassword"))
        {
            user.privPassword = attributeValue;
    
            // A missing privacy password falls back to the auth password, as in buildUser.
            if(user.privPassword == null)
            {
                if(user.authPassword != null)
                {
                    user.privPassword = user.authPassword;
                }        
            }
        }
        else if(attributeName.equals("group"))
        {
            user._groupName = attributeValue;
            
            if(user._groupName != null)
            {
                VacmAccessEntry grp = groups.get(user._groupName);
    
                // The user takes the group's access entry and its security level; a group name
                // that is not in groups throws IllegalArgumentException after _groupName has
                // already changed.
                if(grp != null)
                {
                    user.setVacmAccessEntry(grp);
                    user.setSecurityLevel(grp.getVacmAccessSecurityLevel());
                }        
                else
                {
                    String errStr = "Group name ("+attributeValue+") is does not exist.";
                    AppLogger.error(errStr);
                    throw new IllegalArgumentException(errStr);
                }
            }
        }
        else
            return false;
    
        // startsWith matches auth, authKey and authPassword here, and priv, privKey and
        // privPassword below, so each of these rebuilds the keys; name and group return true
        // without it.
        if(attributeName.startsWith("auth"))
        {
            user.updateKeys();
            return true;
        }
        else if(attributeName.startsWith("priv"))
        {
            user.updateKeys();
            return true;
        }
        else
            return true;
    }

    public boolean addView(Map viewProps)
    {
        // buildView runs only when storage accepted the view, and it throws
        // IllegalArgumentException for a missing name, type, subTree or mask.
        boolean change = doAddView(viewProps);
        if(change)
            buildView(viewProps);
        return change;        
    }

    private SnmpView buildView(Map viewProps)
    {
        String viewName = (String)viewProps.get("name");
        if(viewName != null)
        {
            String type = (String)viewProps.get("type");
    
            if(type != null)
                type = type.toUpperCase();
            else
                throw new IllegalArgumentException("View type is not found");
    
            // Any type beginning with INCL, compared after upper-casing, is an include item; for
            // example "included" includes and "excluded" excludes the subtree.
            boolean include = type.startsWith("INCL");
    
            String subtree = (String)viewProps.get("subTree");
            String mask;
    
            if(subtree != null)
            {
                mask = (String)viewProps.get("mask");
            }
            else        
                throw new IllegalArgumentException("View's subtree is not found");
    
            if(mask != null)
            {
                // A view that already exists gains another item instead of being replaced, so
                // several stored entries with the same name build one view.
                Object psView = views.get(viewName);
                
                if(psView == null)
                {
                    SnmpView view = new SnmpView(viewName);
                    view.addItem(include, subtree, mask);
                    views.put(viewName, view);
                }
                else
                {
                    ((SnmpView)psView).addItem(include, subtree, mask);
                }
            }
            else
            {
                throw new IllegalArgumentException("View's mask is not found");
            }
        }
        else
            throw new IllegalArgumentException("View name is not found");

        return views.get(viewName);
    }

    /**
     * Cascades: after storage drops the view, every group whose read, write or notify view has
     * this name is removed through removeGroup, which in turn removes that group's users. The
     * result is true whatever the nested removals return.
     */
    public boolean removeView(String name)
    {
        boolean change = doRemoveView(name);
        if(change)
        {
            views.remove(name);
            //remove these groups if this view has been removed.
            ArrayList groupList = new ArrayList();
            for(Enumeration enume = groups.keys(); enume.hasMoreElements();)
            {
                Object groupName = enume.nextElement();
                VacmAccessEntry group = groups.get(groupName);
                // buildGroup requires all three view names, so these getters give non-null names
                // for groups it built.
                boolean groupUsingView = group.getVacmAccessReadViewName().equals(name);
                if(groupUsingView || group.getVacmAccessWriteViewName().equals(name)
                        || group.getVacmAccessNotifyViewName().equals(name))
                    groupList.add(groupName);
            }
            for(int i = 0; i < groupList.size(); i++)
            {
                change = removeGroup((String)groupList.get(i));
            }
            change = true;
        }
        return change;
    }

    /**
     * Returns the live array; callers see later changes only by calling again, since changes
     * assign a new array.
     */
    public TrapDestination[] getTrapSinks()
    {
        return trapSinks;
    }

    /**
     Adds trap destination.
     */
    public void addTrapSink(TrapDestination trapDest)
    {
        addTrapSink(trapDest.toMap());
    }

    /**
     * Adds a trap destination from its properties.
     */
    public void addTrapSink(Map trapSinkProps)
    {
        // The storage result is ignored here: the sink is always appended in memory, even if
        // doAddTrapSink reports no change.
        doAddTrapSink(trapSinkProps);

        String v = (String)trapSinkProps.get("version");
        // A missing version counts as SNMPv3. For example, version "2" builds a plain
        // TrapDestination, while null or "3" builds an SnmpV3Target and registers its parameters
        // with SnmpTrapSender.
        boolean v3 = v == null || v.equals("3");

        TrapDestination trapSink;
        if(!v3)
        {
            trapSink = new TrapDestination(trapSinkProps);
        }
        else
        {
            SnmpV3Target v3Target = new SnmpV3Target(trapSinkProps);
            trapSink = v3Target;
    
            String authPassword = (String)trapSinkProps.get("authPassword");
            String authKey = (String)trapSinkProps.get("authKey");
            
            // A raw key, when given, overrides the password and is passed on in wrapped key form
            // so it can be told apart from a password.
            if(authKey != null)
                authPassword = wrapKeyValue(authKey);
            
            String privPassword = (String)trapSinkProps.get("privPassword");
            String privKey = (String)trapSinkProps.get("privKey");
            
            if(privKey != null)
                privPassword = wrapKeyValue(privKey);        
            
            SnmpTrapSender.addV3Params(v3Target.getUserName(),
                                        v3Target.getAuthAlgorithm(),
                                        authPassword,
                                        v3Target.getPriv(),
                                        privPassword,
                                        this.engineId,
                                        v3Target.getContextName(),
                                        v3Target.getHostName(),
                                        v3Target.getPort());
        }
        if(trapSinks == null)    
        {
            trapSinks = new TrapDestination[]{trapSink};
        }
        else
        {
            synchronized(trapSinks)
            {
                // The new array is one slot longer; the old entries are copied in order and the
                // new sink goes last.
                TrapDestination[] newTrapSinks = new TrapDestination[trapSinks.length + 1];
                System.arraycopy(trapSinks, 0, newTrapSinks, 0, trapSinks.length);
                newTrapSinks[newTrapSinks.length - 1] = trapSink;
                this.trapSinks = newTrapSinks;
            }
        }
    }

    /**
     * Removes the given trap destination.
     *
     * @param trapDest the trap destination to remove
     * @return boolean, if the destination has been removed, return true.
     */
    public boolean removeTrapSink(TrapDestination trapDest)
    {
        return removeTrapSink(trapDest.getHostName(), trapDest.getPort(), trapDest.getVersion());
    }

    /**
     * Only the first sink that matches host, port and version is dropped; later matches are copied
     * into the new array. For example, with sinks A at h1:162 v2 and B at h2:162 v1, removing h2,
     * 162, 1 leaves [A] and closes the session stored under "h2:162:1".
     */
    public boolean removeTrapSink(String host, int port, int version)
    {
        boolean change = doRemoveTrapSink(host, port, version);
        if(change)
        {
            TrapDestination removedTrapSink = null;
            TrapDestination[] newSinks;
            synchronized(trapSinks)
            {
                // Sized one shorter than the old array, on the basis that storage reported the
                // sink as removed.
                newSinks = new TrapDestination[trapSinks.length - 1];
                int n = 0;
                for(int i = 0; i < trapSinks.length; i++)
                {
                    TrapDestination trapSink = trapSinks[i];
    
                    // Once a match is found, every remaining sink is copied without comparison.
                    if(removedTrapSink != null)
                    {
                        newSinks[n++] = trapSink;
                        continue;
                    }
    
                    if(!trapSink.getHostName().equals(host))
                    {
                        newSinks[n++] = trapSink;
                    }
                    else if(trapSink.getPort() != port)
                    {
                        newSinks[n++] = trapSink;
                    }
                    else if(trapSink.getVersion() != version)
                    {
                        newSinks[n++] = trapSink;
                    }
                    else
                    {
                        removedTrapSink = trapSink;
                    }
    
                }
                this.trapSinks = newSinks;
            }
            // The inform session, if one exists, is closed after the array swap.
            this.closeTrapSession(removedTrapSink);
    
            change = true;
        }
        return change;
    }

    public void save() throws IOException
    {
        this.doSave();
    }

    /**
     * Writes storage first and then applies the value in memory through setPropertyValue, so the
     * field and the stored text follow the same change.
     */
    public void setProperty(String propertyName, String propertyValue)
    {
        this.setAttributeValue("properties", emptyMap, propertyName, propertyValue);
        this.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Maps a community name to read and write views for SNMPv1/v2 requests. A missing community
     * name is logged and the entry is skipped.
     */
    private void addCommunityView(Map props)
    {
        String communityName = (String)props.get("community");
        if(communityName == null)
        {
            AppLogger.error("Community name in communityView cannout be absent or empty.");
            return;
        }
        // storeSecret returns the decrypted name, so readViews and writeViews are keyed by the
        // name that requests carry in plain form.
        communityName = this.storeSecret("communityView", props, "community", communityName);

        String readViewName = (String)props.get("readView");
        String writeViewName = (String)props.get("writeView");

        if(readViewName != null)
        {
            SnmpView readView = views.get(readViewName);

            if(readViews == null)
                readViews = new Hashtable();

            // A view name that is not in views is skipped without error, although the map has
            // already been created.
            if(readView != null)
                readViews.put(communityName, readView);
        }

        if(writeViewName != null)
        {
            SnmpView writeView = views.get(writeViewName);

            if(writeViews == null)
                writeViews = new Hashtable();

            if(writeView != null)
                writeViews.put(communityName, writeView);
        }
    }

    /**
     * Builds a VacmUser from stored properties and adds it to users; the caller registers it with
     * the USM. The group must already exist, so groups must be loaded before users.
     */
    private VacmUser buildUser(Map userProps)
    {
        VacmUser user = new VacmUser();

        user.userName = (String)userProps.get("name");

        if(user.userName == null)
        {
            String errStr = "User name not found for user node";
            AppLogger.error(errStr);
            throw new IllegalArgumentException(errStr);
        }

        user._groupName = (String)userProps.get("group");

        VacmAccessEntry grp = null;

        if(user._groupName != null)
        {
            grp = groups.get(user._groupName);
        }

        if(user._groupName != null && grp != null)
        {
            users.put(user.userName, user);
        }
        else
        {
            String errStr = "Config ERROR: User ("+user.userName
                        + ") 's group ("+user._groupName+") does not exist";
            AppLogger.error(errStr);
            throw new IllegalArgumentException(errStr);
        }


        String authName = (String)userProps.get("auth");

        // An auth entry is required, but names other than MD5 or SHA leave authProtocol at its
        // default.
        if(authName == null)
            throw new IllegalArgumentException("User's auth not found");

        if(authName.equalsIgnoreCase("MD5"))
            user.authProtocol = "HMAC-MD5";
        else if (authName.equalsIgnoreCase("SHA"))
            user.authProtocol = "HMAC-SHA-1";

        String privName = (String)userProps.get("priv");
        if(privName != null)
        {
            user.privProtocol = UsmUser.getPriv(privName);
        }

        String authKey = (String)userProps.get("authKey");

        // A raw authKey takes precedence over authPassword, and the password is then cleared; only
        // passwords go through storeSecret, so an empty password becomes null.
        if(authKey != null)
        {        
            user.authKey = SnmpTrapSender.getOctetBytes(authKey);
            user.authPassword = null;
        }
        else
        {
            String authPassword = (String)userProps.get("authPassword");
            user.authPassword = this.storeSecret("user", userProps, "authPassword", authPassword);
        }

        String privKey = (String)userProps.get("privKey");

        if(privKey != null)
        {        
            user.privKey = SnmpTrapSender.getOctetBytes(privKey);
            user.privPassword = null;
        }
        else
        {
            String privPassword = (String)userProps.get("privPassword");
            user.privPassword = this.storeSecret("user", userProps, "privPassword", privPassword);
        }

        // Without its own privacy password, the user reuses the auth password, if there is one.
        if(user.privPassword == null)
        {
            if(user.authPassword != null)
                user.privPassword = user.authPassword; 
        }        

        user.setVacmAccessEntry(grp);
        user.setSecurityLevel(grp.getVacmAccessSecurityLevel());
        user.setEngineID(this.engineId);

        return user;
    }

    /**
     * Reloads the configuration information.
     */
    public void reloadConfig() throws IOException
    {
        AppLogger.info("Re/load config");
        
        // Listeners receive a null event before any state is cleared, so they can still read the
        // old configuration.
        this.firePropertyChange(null);// notifies listeners before reloading

        // The order matters: resetDefaults empties the tables, doReloadConfig refills storage from
        // its source, and postReloadConfig rebuilds the tables from storage.
        this.resetDefaults();
        this.doReloadConfig();
        this.postReloadConfig();
    }

    /**
     * Rebuilds in-memory state from storage in dependency order. Properties come first so
     * informTimeout, informRetries and engineId are known before trap sinks and users use them.
     * Views come before groups and groups before users, because buildGroup and buildUser look up
     * those tables, and community views come last because they look up views.
     */
    protected void postReloadConfig()
    {
        Map psProperties = this.doGetPropertiesProps();

        if(psProperties != null)
        {
            applyProperties(psProperties);
            // The MIB walk runs after the properties have been applied, with the same property
            // map.
            traverseMib(this.mibTree, psProperties);
        }

        // loadTrapSinks replaces trapSinks with the v1/v2 sinks, and loadV3TrapSinks then appends
        // the v3 sinks after them.
        loadTrapSinks();
        loadV3TrapSinks();
        loadProxies();
        loadTrapForwarderPort();

        Map[] viewProps = this.getViews();
        if(viewProps != null)
        {
            for(int n = 0; n < viewProps.length; n++)
            {
                buildView(viewProps[n]);
            }
        }

        Map[] groupProps = this.getGroups();
        if(groupProps != null)
        {
            for(int n = 0; n < groupProps.length; n++)
            {
                buildGroup(groupProps[n]);
            }
        }

        Map[] userProps = this.getUsers();
        if(userProps != null)
        {
            for(int n = 0; n < userProps.length; n++)
            {
                VacmUser user = buildUser(userProps[n]);
                if(this.usm != null)
                    this.usm.addUsmUser(user);
            }
        }

        Map[] viewMappings = this.getCommunityViews();

        if(viewMappings != null)
        {
            for(int n = 0; n < viewMappings.length; n++)
            {
                this.addCommunityView(viewMappings[n]);
            }
        }
    }

    /**
     * Marks a raw key so it can be passed where a password is expected; for example "abc" becomes
     * "<![KEY[abc]]>".
     */
    private static String wrapKeyValue(String keyValue)
    {
        return "<![KEY["+keyValue+"]]>";
    }

    /**
     * Returns the usable plain value of a secret and may rewrite it in storage. Null or empty
     * input gives null. An encrypted-looking value is decrypted and written back in plain form
     * only when encryption is off and encryptOnSave is on. A plain value is written back encrypted
     * when encryptPasswordAndCommunity is on, and is returned as it is. props identifies the
     * storage entry for setAttributeValue.
     */
    private String storeSecret(String sectionName, Map props, String propName, 
            String propValue)
    {
        if(propValue == null)
            return null;

        if(propValue.length() == 0)
            return null;

        boolean encrypt = isEncrypted(propValue);

        if(encrypt)
        {         
            String decryptedValue = decrypt(propValue);
            propValue = decryptedValue;
            if(!encryptPasswordAndCommunity && encryptOnSave)
                this.setAttributeValue(sectionName, props, propName, propValue);
        }
        else if(encryptPasswordAndCommunity)
        {
            String encryptedValue = encrypt(propValue);
            setAttributeValue(sectionName, props, propName, encryptedValue);
        }

        return propValue;
    }

    private void loadTrapSinks()
    {
        Map[] array = this.doGetTrapSinkProps();

        if(array == null)
            return;

        // With no v1/v2 entries, trapSinks keeps whatever resetDefaults left, an empty array
        // during a reload.
        if(array.length <= 0)
            return;

        trapSinks = new TrapDestination[array.length];
        for(int i = 0; i < array.length; i++)
        {
            trapSinks[i] = new TrapDestination(array[i]);
            trapSinks[i].community = (String)array[i].get("community");

            // A sink without a community uses "public"; that default itself then goes through
            // storeSecret.
            if(trapSinks[i].community == null)
                trapSinks[i].community = "public";

            // The copy without the secret field identifies the storage entry for any rewrite by
            // storeSecret, so the old secret value is not part of the lookup.
            Map propsCopy = new HashMap();
            propsCopy.putAll(array[i]);
            propsCopy.remove("community");
            trapSinks[i].community = this.storeSecret("trapSink", propsCopy, "community", 
                    trapSinks[i].community);

            String version = (String)array[i].get("version");
            // Version defaults to 1. Version 3 is refused here because v3 sinks come from
            // doGetSnmpV3TrapSinkProps, and anything above 3 is refused; for example "2" gives
            // version 2.
            if(version == null)
                trapSinks[i].version = 1;
            else
            {
                int tmpVersion = Integer.parseInt(version);

                if(tmpVersion == 3)
                    throw new SnmpException("Use snmpV3TrapSink config instead");
                else if(tmpVersion > 3)
                    throw new SnmpException("Invalid trapSink version number.");

                trapSinks[i].version = tmpVersion;
            }
            this.loadTrapSink(trapSinks[i], array[i]);
        }
    }

    private void loadTrapSink(TrapDestination pTrapSink, Map props)
    {
        // Fills host, port and inform mode, and for informs creates a reusable SnmpSession stored
        // under trapSessionKey.
        pTrapSink.hostName = (String)props.get("hostname");

        String strPort = (String)props.get("port");
        // A missing or blank port means 162; otherwise the port must lie in 0 to 65535, or
        // SnmpException is thrown.
        if(strPort == null || strPort.trim().length() == 0)
        {
            pTrapSink.port = 162;
        }
        else
        {
            pTrapSink.port = Integer.parseInt(strPort);
            if(pTrapSink.port < 0 || pTrapSink.port > 0xffff)
            {
                throw new SnmpException("Port number is not positive.");
            }
        }

        String strInform = (String)props.get("isInform");
        if(strInform == null)
            strInform = "no";

        pTrapSink.inform = StringUtil.getBool(strInform);

        // Plain traps need no session; only informs, which wait for a response, get one.
        if(!pTrapSink.inform)
        {
            return;
        }
        try
        {
            // Versions below 3 are lowered by one for the session, so 1 becomes 0 and 2 becomes 1,
            // while 3 is passed unchanged; the same community serves as local and remote
            // community.
            EngineAddress community = new EngineAddress(pTrapSink.hostName, pTrapSink.port, pTrapSink.community,
                    pTrapSink.community, pTrapSink.version < 3 ? pTrapSink.version - 1 : pTrapSink.version); 
            //local community is the same as remote

            SnmpSession session = new SnmpSession(community);
            session.setTimeout(this.informTimeout);
            session.setRetries(this.informRetries);

            if(pTrapSink.version == 3)
            {
                SnmpV3Target v3Target = (SnmpV3Target)pTrapSink;
                session.setV3Params(v3Target.getUserName(), v3Target.getAuthAlgorithm(), v3Target.getAuthPassword(), v3Target.getPrivPassword());
            }

            this.addSessionFor(pTrapSink, session); //session will be reused.
        }
        catch(Exception e)
        {
            // A failure to create the session is only logged; the sink stays in trapSinks without
            // a session.
            AppLogger.error(e);
        }
    }

    private void loadV3TrapSinks()
    {
        Map[] array = this.doGetSnmpV3TrapSinkProps();

        if(array == null)
            return;

        if(array.length <= 0)
            return;

        SnmpV3Target[] v3Targets = new SnmpV3Target[array.length];
        for(int i = 0; i < array.length; i++)
        {
            v3Targets[i] = new SnmpV3Target(array[i]);
            SnmpV3Target v3Target = v3Targets[i];

            Map props = array[i];

            v3Target.setUserName((String)props.get("userName"));
            v3Target.setAuth((String)props.get("auth"));

            // A missing or blank priv name leaves priv at 0 in both the target and the USM
            // parameters.
            int priv = 0;
            String privName = (String)props.get("priv");

            if(privName != null)
            {            
                if(privName.trim().length() > 0)
                {
                    priv = UsmUser.getPriv(privName);
                }
            }

            v3Target.setPriv(priv);

            String authPassword = (String)props.get("authPassword");
            v3Target.setContextName((String)props.get("contextName"));

            // The copy without the secret fields identifies the storage entry when storeSecret
            // rewrites a password.
            Map propsCopy = new HashMap();
            propsCopy.putAll(array[i]);
            propsCopy.remove("community");
            propsCopy.remove("authPassword");
            propsCopy.remove("privPassword");
            
            String authKey = (String)props.get("authKey");
            // A raw authKey replaces the password in wrapped key form before it goes through
            // storeSecret; privKey is handled the same way below.
            if(authKey != null)
                authPassword = wrapKeyValue(authKey);
            
            v3Target.setAuthPassword(
                    this.storeSecret("snmpV3TrapSink", propsCopy, "authPassword", 
                            authPassword));

            String privPassword = (String)props.get("privPassword");
            String privKey = (String)props.get("privKey");

            if(privKey != null)
                privPassword = wrapKeyValue(privKey);        
            
            v3Target.setPrivPassword(
                    this.storeSecret("snmpV3TrapSink", propsCopy, "privPassword", 
                            privPassword));

            v3Target.setEngineID((String)props.get("engineID"));

            this.loadTrapSink(v3Target, props);

            String authEngineID = v3Target.getEngineID();

            byte[] authEngineIDBytes = null;
            if(authEngineID == null)
                authEngineIDBytes = engineId;
            else if(authEngineID.length() == 0)
                authEngineIDBytes = engineId;
            else
                authEngineIDBytes = StringUtil.toBytes(authEngineID);

            SnmpTrapSender.addV3Params(v3Target.getUserName(),
                                        v3Target.getAuthAlgorithm(),
                                        v3Target.getAuthPassword(),
                                        priv,
                                        v3Target.getPrivPassword(),
                                        this.engineId,
                                        v3Target.getContextName(),
                                        v3Target.getHostName(),
                                        v3Target.getPort());
        }
        // When trapSinks is null, the v3 array becomes the whole list; otherwise the v1/v2 sinks
        // come first and the v3 sinks follow. For example, 2 existing sinks plus 1 v3 target give
        // length 3, with index 2 holding v3Targets[0].
        TrapDestination[] newTrapSinks = trapSinks == null ? 
                                            v3Targets : 
                                            new TrapDestination[trapSinks.length + v3Targets.length];

        for(int i = 0; trapSinks != null && i < trapSinks.length; i++)
        {
            newTrapSinks[i] = trapSinks[i];
        }
        if(trapSinks != null)
        {
            for(int i = trapSinks.length; i < newTrapSinks.length; i++)
            {
                newTrapSinks[i] = v3Targets[i - trapSinks.length];
            }
        }
        this.trapSinks = newTrapSinks;
    }

    private void loadTrapForwarderPort()
    {
        Map proxyProps = doGetTrapProxyProps();

        if(proxyProps == null)
            return;

        String strPort = (String)proxyProps.get("trapForwarderPort");

        if(strPort == null)
            return;

        // A blank port leaves the current value; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        if(strPort.trim().length() > 0)
            trapForwarderPort = Integer.parseInt(strPort);
    }

    /**
     * Builds ProxyEntry objects, one per non-empty subtree of each stored proxy. The port and
     * timeout fields are required, since Integer.parseInt throws NumberFormatException on a
     * missing value. An entry with included set to false clears all entries built so far, adds its
     * own excluded entries and ends loading before the sort.
     */
    private void loadProxies()
    {
        Map[] array = this.doGetProxyProps();

        if(array == null)
            return;

        if(array.length == 0)
            return;

        for(int i = 0; i < array.length; i++)
        {
            String ipAddress =(String)array[i].get("ipAddress");
            int port = Integer.parseInt((String)array[i].get("port"));
            String subTtree =(String)array[i].get("subTree");
            String strIncluded =(String)array[i].get("included");

            // Proxies are included unless the stored entry says otherwise.
            if(strIncluded == null)
                strIncluded = "yes";

            boolean included = StringUtil.getBool(strIncluded);
            int timeout = Integer.parseInt((String)array[i].get("timeout"));

            String version = (String)array[i].get("version");

            // The copy without the four secret fields identifies the proxy entry for any
            // storeSecret rewrite.
            Map propsCopy = new HashMap();
            propsCopy.putAll(array[i]);
            propsCopy.remove("readCommunity");
            propsCopy.remove("writeCommunity");
            propsCopy.remove("authPassword");
            propsCopy.remove("privPassword");

            //For SNMPv3 only
            String userName = null;
            String contextName = "";
            String authProtocol = null;
            String authPassword = null;
            String privProtocol = null;
            String privPassword = null;

            // User, context, protocols and passwords are read only for version "3"; other versions
            // keep userName and protocols null and contextName empty.
            if("3".equals(version))
            {
                userName = (String)array[i].get("userName");
                contextName = (String)array[i].get("contextName");
                authProtocol = (String)array[i].get("auth");
                privProtocol = (String)array[i].get("priv");
                
                authPassword = (String)array[i].get("authPassword");
                
                if(authPassword != null)
                {
                    authPassword = this.storeSecret("proxy", propsCopy, "authPassword", authPassword);    
                }
                
                privPassword = (String)array[i].get("privPassword");
                
                if(privPassword != null)
                {
                    privPassword = this.storeSecret("proxy", propsCopy, "privPassword", privPassword);
                }
            }

            //Support SNMPv1/v2
            String readCommunity = (String)array[i].get("readCommunity");

            if(readCommunity != null)
            {
                // Absent or empty read communities both become "public"; a blank write community
                // becomes null, which storeSecret keeps as null.
                if(readCommunity.length() == 0)
                {
                    readCommunity = "public";
                }

                readCommunity = this.storeSecret("proxy", propsCopy, "readCommunity", readCommunity);        
            }
            else
                readCommunity = this.storeSecret("proxy", propsCopy, "readCommunity", "public");

            String writeCommunity = (String)array[i].get("writeCommunity");
            if(writeCommunity != null)
            {
                if(writeCommunity.trim().length() == 0)
                {
                    writeCommunity = null;
                }
                
                writeCommunity = this.storeSecret("proxy", propsCopy, "writeCommunity", writeCommunity);
            }
            else
            {
                writeCommunity = this.storeSecret("proxy", propsCopy, "writeCommunity", writeCommunity);
            }

            if(this.proxies == null)
            {
                proxies = new Vector();
            }
            
            if(!included)
            {
                proxies.clear();
            }

            // For example, a subTree of "1.3.6.1.2.1,1.3.6.1.4.1" yields two entries that share
            // every other field; any empty piece the splitter yields is skipped.
            String subTrees[] = StringSplitter.parse(subTtree, ',', true);

            if(included)
            {
                for(int m = 0; m < subTrees.length; m++)
                {
                    String subTree1 = subTrees[m];
                    
                    if(subTree1.length()>0)
                    {
                        ProxyEntry re = new ProxyEntry(ipAddress,
                                                    port, 
                                                    subTree1, 
                                                    timeout, 
                                                    readCommunity, 
                                                    writeCommunity, 
                                                    included,
                                                    version,
                                                    userName, 
                                                    authProtocol, 
                                                    authPassword, 
                                                    privProtocol, 
                                                    privPassword, 
                                                    contextName
                                                );
                        proxies.add(re);
                    }
                }
            }        
            else
            {
                for(int m = 0; m < subTrees.length; m++)
                {
                    String subTree1 = subTrees[m];
                    if(subTree1.length() > 0)
                    {
                        ProxyEntry re = new ProxyEntry(ipAddress,
                                                    port, 
                                                    subTree1, 
                                                    timeout, 
                                                    readCommunity, 
                                                    writeCommunity, 
                                                    false,
                                                    version,
                                                    userName, 
                                                    authProtocol, 
                                                    authPassword, 
                                                    privProtocol, 
                                                    privPassword, 
                                                    contextName);
                        proxies.add(re);
                    }
                }
                // an excluding entry replaces all entries and ends loading
                return;
            }    
        }

        // Sorting needs ProxyEntry to be Comparable; it is reached only when every stored proxy
        // was included.
        Collections.sort(proxies);
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        // The setters in this block write through setProperty, so each change goes to storage and
        // to the in-memory field together.
        this.setProperty("version", version + "");
    }

    /**
     * Get the SNMP agent port number.
     * @return listening port for agent.
     */
    public int getPort()
    {
        return port;
    }

    /**
     * Set the SNMP agent port number.
     * @param port the SNMP agent port number
     */
    public void setPort(int port)
    {
        this.setProperty("port", port + "");
    }

    public int getRemoteMasterAgentPort()
    {
        return this.remoteMasterAgentPort;
    }

    /**
     * Set the listening UDP port of remote agent.
     * @param port the listening UDP port of remote agent.
     */
    public void setRemoteMasterAgentPort(int port)
    {
        this.setProperty("remoteMasterAgentPort", port + "");
    }

    public String getRemoteMasterAgentIpAddress()
    {
        return this.remoteMasterAgentIpAddress;
    }

    /**
     * Set the listening ip address of remote agent.
     * @param address the IP address remote agent
     */
    public void setRemoteMasterAgentIpAddress(String address)
    {
        this.setProperty("remoteMasterAgentIpAddress", address);
    }

    public int getMasterAgentPort()
    {
        return masterAgentPort;
    }

    /**
     * Set the listening UDP port of master agent.
     * @param port the listening UDP port of master agent.
     */
    public void setMasterAgentPort(int port)
    {
        this.setProperty("masterAgentPort", port + "");
    }

    /**
     * Get the array of comma separated list of read community strings
     * @return read community strings
     */
    public String[] getReadCommunities()
    {
        return readCommunities;
    }

    /**
     * Set the read community. The input may contain commas to
     * separate multiple read community values, e.g.
     * <p>
     * <code>
     * public,commRO
     * </code>
     *
     * @param readCommunity , read community (here treated as a
     *                        comma separated list of values).
     */
    public void setReadCommunities(String readCommunity)
    {
        this.setProperty("readCommunity", readCommunity);
    }

    /**
     * Add a read community
     * @param community the string to add
     */
    public void addReadCommunity(String community)
    {
        // Rebuilds the whole comma-separated list and stores it; a name already present, compared
        // case-insensitively, leaves everything unchanged. For example, with ["public"], adding
        // "ops" stores "public,ops", while adding "PUBLIC" does nothing, although checkCommunity
        // later compares with case-sensitive equals.
        String tmpCommunity = "";
        for(int i = 0; i < readCommunities.length; i++)
        {
            if(community.equalsIgnoreCase(readCommunities[i]))
                return;

            tmpCommunity += readCommunities[i] + ",";
        }
        tmpCommunity += community;

        this.setReadCommunities(tmpCommunity);
    }

    /**
     * Get the array of comma separated list of write community strings
     * @return write community strings
     */
    public String[] getWriteCommunities()
    {
        return writeCommunities;
    }

    /**
     * Set the write community. The input may contain commas to
     * separate multiple write community values.
     * @param writeCommunity, write community (a comma separated list)
     */
    public void setWriteCommunities(String writeCommunity)
    {
        this.setProperty("writeCommunity", writeCommunity);
    }

    /**
     * Adds write community
     * @param community the string to add
     */
    public void addWriteCommunity(String community)
    {
        // Same rebuild as addReadCommunity, applied to the write list.
        String tmpCommunity = "";

        for(int i = 0; i < writeCommunities.length; i++)
        {
            if(community.equalsIgnoreCase(writeCommunities[i]))
                return;

            tmpCommunity += writeCommunities[i] + ",";
        }
        tmpCommunity += community;

        this.setWriteCommunities(tmpCommunity);
    }

    /**
     * Get number of retries for informs
     */
    public int getInformRetries()
    {
        return informRetries;
    }

    /**
     * Set number of retries for informs
     * @param retries number of retires
     */
    public void setInformRetries(int retries)
    {
        this.setProperty("informRetries", retries + "");
    }

    /**
     * Get the timeout in milliseconds for informs
     * @return timeout in milliseconds
     */
    public int getInformTimeout()
    {
        return informTimeout;
    }

    /**
     * Set the timeout in milliseconds for informs. The default
     *  is 30 seconds (30,000 ms).
     * @param timeout timeout value in milliseconds
     */
    public void setInformTimeout(int timeout)
    {
        // Unlike most setters here, this one only updates memory through setPropertyValue; storage
        // keeps the old value, and a reload restores it.
        this.setPropertyValue("informTimeout", timeout + "");
    }

    public boolean isUseThreadPool()
    {
        return useThreadPool;
    }

    public int getMaxThreadCount()
    {
        return maxThreadCount;
    }

    public boolean isAuthTrapEnabled()
    {
        return authTrapEnabled;
    }

    public int getEngineBoots()
    {
        return engineBoots;
    }

    public void setEngineBoots(int engineBoots)
    {
        this.setProperty("engineBoots", engineBoots + "");
    }

    /**
     * Get the maximum SNMP packet size that the agent would
     * handle.
     *
     * @return the maximum SNMP packet size that the agent would
     *         handle.
     */
    public int getMaxPacketSize()
    {
        return maxPacketSize;
    }

    /**
     * Set the maximum SNMP packet size that the agent would
     * handle.
     *
     * @param size the maximum SNMP packet size that the agent would
     *         handle.
     */
    public void setMaxPacketSize(int size)
    {
        this.setProperty("maxPacketSize", size + "");
    }

    /**
     * Set a flag to indicate if use an internaly thread pool to 
     * handle SNMP requests. By default it's set to false.
     * @param useThreadPool (boolean)
     */
    public void setUseThreadPool(boolean useThreadPool)
    {
        // Changes memory only, like setInformTimeout; the stored property is not rewritten.
        this.setPropertyValue("useThreadPool", 
                useThreadPool ? "yes" : "no");
    }

    /**
     * Get the OID value that triggers a configuration reload.
     * @return the reload OID, or null if not set.
     */
    public SnmpOID getReloadConfigOID()
    {
        return reloadConfigOid;
    }

    /**
     * Set the SnmpOID value that would trigger the agent
     * to perform a reloadConfig operation.
     *
     * @param oid the OID value that would trigger the agent
     * to perform a reloadConfig operation
     */
    public void setReloadConfigOID(SnmpOID oid)
    {
        // Changes memory only; the stored reloadConfigOID property is not rewritten.
        this.setPropertyValue("reloadConfigOID", oid.toString());
    }

    /**
     * Get the system Object id.
     *
     * @return the system Object id.
     */
    public SnmpOID getSysObjectID()
    {
        return sysObjectId;
    }

    /**
     * Set the sysObjectID.
     *
     * @param oid the sysObjectID
     */
    public void setSysObjectID(SnmpOID oid)
    {
        // Changes memory only; the stored system.sysObjectID property is not rewritten.
        this.setPropertyValue("system.sysObjectID", oid.toString());
    }

    /**
     * Get an array of IP addresses and address masks
     * from which subagents are allowed.
     * @return an array of IP addresses and address masks
     */
    public String[] getSubagentIpAddresses()
    {
        if(subagentAddresses == null)
            return null;

        return subagentAddresses.getAddresses();
    }

    /**
     * Set a comma separated list of allowed subagent IP addresses.
     * @param subagentAddresses a comma separated list of (allowed) subagent IP addresses
     */
    public void setSubagentIpAddresses(String subagentAddresses)
    {
        this.setProperty("subagentIpAddresses", subagentAddresses);
    }

    /**
     * Set an array of allowed subagent IP addresses.
     * @param subagentAddresses an array of (allowed) subagent IP addresses
     */
    public void setSubagentIpAddresses(String[] subagentAddresses)
    {
        String addresses = "";
        for(int i = 0; i < subagentAddresses.length; i++)
        {
            addresses += subagentAddresses[i];

            if(i != subagentAddresses.length - 1)
                addresses += ",";
        }

        this.setProperty("subagentIpAddresses", addresses);
    }

    /**
     * Get Manager IP addresses.
     * @return an array of allowed manager IP addresses, or null if not set
     * @see #setManagerIpAddresses(String managerAddresses)
     */
    public String[] getManagerIpAddresses()
    {
        if(managerAddresses == null)
            return null;

        return managerAddresses.getAddresses();
    }

    /**
     * Set a comma separated list of allowed manager IP addresses.
     * @param managerAddresses a comma separated list of (allowed) manager IP addresses
     */
    public void setManagerIpAddresses(String managerAddresses)
    {
        this.setProperty("managerIpAddresses", managerAddresses);
    }

    /**
     * Set an array of allowed manager IP addresses.
     * @param managerAddresses an array of (allowed) manager IP addresses
     */
    public void setManagerIpAddresses(String[] managerAddresses)
    {
        // Same join as setSubagentIpAddresses; an empty array clears the manager address list.
        String addresses = "";
        for(int i = 0; i < managerAddresses.length; i++)
        {
            addresses += managerAddresses[i];

            if(i != managerAddresses.length - 1)
                addresses += ",";
        }

        this.setProperty("managerIpAddresses", addresses);
    }


    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException 
    {
        // Default deserialization leaves transient fields null, so the tables are recreated here
        // to avoid null access in later calls.
        s.defaultReadObject();

        propertyChangeListeners = new Vector();
        trapSessions = new Hashtable();

        oidValues = new Hashtable();  
        oidPropertyNames = new Hashtable();
        propertyNodes = new Hashtable();
    }

    /**
     * Notifies the registered configuration change listeners.
     */
    void firePropertyChange(ValueChangeEvent e)
    {
        // Listeners run in registration order on the caller's thread; an exception from one
        // propagates and the later ones are not called.
        if(propertyChangeListeners == null)
            return;

        int size = propertyChangeListeners.size();
        for(int i = 0; i < size; i++)
        {
            ((ConfigChangeListener)propertyChangeListeners.get(i)).propertyChange(e);
        }
    }

    VacmUser findUser(String userName)
    {
        return users.get(userName);
    }

    /**
     * The group of the named user, or null when there is no such user.
     */
    VacmAccessEntry findGroup(String userName)
    {
        VacmUser user = findUser(userName);
        return user == null ? null : user.getVacmAcessEntry();
    }

    /**
     * A notification to a user of a group is filtered out when the group's notify view does not
     * include the notification's OID. Without a group there is no filtering.
     */
    boolean isNotificationFiltered(VacmAccessEntry group, SnmpV3Target target, SnmpOID trapOID)
    {
        if(group == null)
            return false;
        SnmpView view = group.getVacmAccessNotifyView();
        // A group without a notify view filters every notification; the target is not consulted.
        return view == null || !view.isOIDAllowed(trapOID);
    }

    public byte[] getEngineID()
    {
        return this.engineId;
    }

    public void setEngineID(String engineID)
    {
        this.setProperty("engineID", engineID);
    }

    public String getIpAddress()
    {
        // A blank address is reported as null, the same as an unset one.
        if(ipAddress != null)
        {
            if(ipAddress.trim().length() == 0)
                return null;
        }

        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.setProperty("ipAddress", ipAddress);
    }

    void incrementEngineBoots()
    {
        // The counter is raised in memory first and then persisted; setProperty re-parses the same
        // number into engineBoots.
        this.engineBoots++;
        this.setProperty("engineBoots", this.engineBoots + "");
    }

    SnmpDataType getOidValue(SnmpOID oid)
    {
        // The lookup key is a new SnmpOID built from the argument, so the caller's OID object is
        // not used as the key.
        return (SnmpDataType)this.oidValues.get(new SnmpOID(oid));
    }

    void setOidValue(SnmpOID oid, SnmpDataType v)
    {
        SnmpDataType oldValue = this.getOidValue(oid);

        // Only OIDs that already hold a value are updated; unknown OIDs are ignored without error.
        if(oldValue == null)
            return;

        this.oidValues.put(oid, v);
        String propertyName = (String)this.oidPropertyNames.get(oid);
        // setProperty stores the value's text form and, when the property has a node in
        // propertyNodes, converts it back through setPropertyValue into oidValues.
        this.setProperty(propertyName, v + "");
    }

    private void traverseMib(TableNode mibTree, Map properties)
    {
        if(mibTree == null)
            return;

        TableNode.traverse(mibTree, new MibNodeResolver(this, properties));
    }

    /**
     * Values go through setPropertyValue rather than setProperty, so nothing is written back while
     * loading. saveCommunities runs after every entry so that encryptPasswordAndCommunity has its
     * final value whatever the map's iteration order.
     */
    private void applyProperties(Map properties)
    {
        for(Map.Entry entry : (Set<Map.Entry>)properties.entrySet())
        {
            this.setPropertyValue((String)entry.getKey(), (String)entry.getValue());
        }
        this.saveCommunities();
    }

    private void saveCommunities()
    {
        this.saveCommunityList(readCommunities, "readCommunity");
        this.saveCommunityList(writeCommunities, "writeCommunity");
    }

    /**
     * Decrypts encrypted entries in place, so the live community array holds plain names, and
     * builds a list in which entries found encrypted appear decrypted and entries found plain
     * appear encrypted. With encryption on, the list is stored if any plain entry was found; with
     * it off, it is stored only if an encrypted entry was found and encryptOnSave is set. For
     * example, ["public"] with encryption on stores the encrypted form while the array keeps
     * "public".
     */
    private void saveCommunityList(String[] communities, String propertyName)
    {
        boolean encrypted = false;
        boolean foundPlainCommunity = false;
        boolean foundEncryptedCommunity = false;
        String communityList = "";

        for(int i = 0; i < communities.length; i++)
        {
            String community = communities[i];
            encrypted = this.isEncrypted(community);

            if(encrypted)
            {
                foundEncryptedCommunity = true;
                communities[i] = this.decrypt(community);
                community = communities[i];
            }
            else
            {
                community = this.encrypt(community);
                foundPlainCommunity = true;
            }

            communityList += community;
            if(i != communities.length - 1)
                communityList += ',';
        }

        if(encryptPasswordAndCommunity)
        {
            if(foundPlainCommunity)
                this.setAttributeValue("properties", emptyMap, propertyName, communityList);
        }
        else if(foundEncryptedCommunity && encryptOnSave)
            this.setAttributeValue("properties", emptyMap, propertyName, communityList);
    }


    /**
     * Builds a VacmAccessEntry from stored properties and adds it to groups. Every one of name,
     * securityLevel, contextPrefix, match and the three view names is required, and the views must
     * already exist in views, checked in the order read, write, notify; the first missing field or
     * view throws IllegalArgumentException.
     */
    private VacmAccessEntry buildGroup(Map groupProps)
    {
        String groupName = (String)groupProps.get("name");
        if(groupName != null)
        {
            String securityLevel = (String)groupProps.get("securityLevel");
    
            if(securityLevel == null)
                throw new IllegalArgumentException("Group's securityLevel is not found");
    
            byte level = UsmUser.parseSecurityLevel(securityLevel);
    
            String contextPrefix = (String)groupProps.get("contextPrefix");
    
            if(contextPrefix == null)
                throw new IllegalArgumentException("Group's contextPrefix is not found");
    
            String match = (String)groupProps.get("match");
            if(match == null)
                throw new IllegalArgumentException("Group's match is not found");
    
            String readViewName = (String)groupProps.get("readView");
            if(readViewName == null)
                throw new IllegalArgumentException("Group's readView is not found");
    
            String writeViewName = (String)groupProps.get("writeView");
            if(writeViewName == null)
                throw new IllegalArgumentException("Group's writeView is not found");
    
            String notifyViewName = (String)groupProps.get("notifyView");
            if(notifyViewName == null)
                throw new IllegalArgumentException("Group's notifyView is not found");
    
            VacmAccessEntry group = new VacmAccessEntry(groupName, contextPrefix, 3, level);
    
            group.setVacmAccessContextMatch(match);
            group.setVacmAccessReadViewName(readViewName);
            group.setVacmAccessWriteViewName(writeViewName);
            group.setVacmAccessNotifyViewName(notifyViewName);
    
            // The group is stored under its name before its views are resolved.
            groups.put(group.getGroupName(), group);        
    
            SnmpView readView = views.get(readViewName);
            if(readView != null)
            {
                group.setVacmAccessReadView(readView);
                SnmpView writeView = views.get(writeViewName);
                
                if(writeView != null)
                {
                    group.setVacmAccessWriteView(writeView);
                    SnmpView notifyView = views.get(notifyViewName);
                    if(notifyView != null)
                    {
                        group.setVacmAccessNotifyView(notifyView);
                    }
                    else
                        throw new IllegalArgumentException("notify view does not exist");
                }
                else
                    throw new IllegalArgumentException("write view does not exist");
            }
            else
                throw new IllegalArgumentException("read view does not exist");
            return group;
        }
        else
            throw new IllegalArgumentException("Group name is not found");
    }

    private void initCipher()
    {
        // The cipher is built once from the 48-character key string produced by the loop; later
        // calls return immediately.
        if(this.cipher != null)
            return;
        
        String pwd = "";
        
        for(int i=0; i<48; ++i)
        {
            pwd += (1231121818197l+i*i)%197%2;
        }
        
        cipher = new AesBlockCipher(pwd);        
    }
    
    private String encrypt(String clearText)
    {
        initCipher();        
        // Arrays.copyOf cuts the clear text to 32 bytes or pads it with zero bytes, so only the
        // first 32 bytes of a longer secret survive; the 32 encrypted bytes are rendered in the
        // text form that isEncrypted recognizes.
        byte[] messageBytes = new byte[32]; //32 bytes
        cipher.encrypt(java.util.Arrays.copyOf(clearText.getBytes(), 32), messageBytes);        
        return new SnmpOctetString(messageBytes).toString();
    }
    
    private String decrypt(String encryptedPassword)
    {
        byte[] messageBytes = new byte[32];
        this.initCipher();      
        byte[] encryptedBytes = SnmpOctetString.getBytes(encryptedPassword);            
        this.cipher.decrypt(encryptedBytes, messageBytes);        
        // The zero bytes added as padding by encrypt are removed from the end.
        return StringUtil.removeTrailingNull(messageBytes);
    }
    
    /**
     * Checks for 32 space separated hex bytes of the form 0x..
     * @param encrypted the value to check
     * @return true if the value looks encrypted
     */
    private static boolean isEncrypted(String encrypted)
    {
        // A plain value that happens to have this exact shape is also treated as encrypted; for
        // example, "0x1f 0x00 ..." with 32 four-character parts passes.
        String[] parts = StringSplitter.parse(encrypted, ' ', true);
    
        if(parts.length != 32)
            return false;
        
        for(int i=0; i<parts.length; ++i)
        {
            int len = parts[i].length();
           
            if(len != 4)
                return false;
            
            if(!parts[i].startsWith("0x"))
                return false;
        }
        
        return true;
    }
    
    /** set the property value, what type of SNMP object
     *  is contained in this property is handled in this
     *  method.
     */
    protected void setPropertyValue(String propertyName,
                                    String propertyValue)
    {
        // A property with a MIB node is stored as an SNMP value in oidValues; all other names are
        // matched against the known agent properties below.
        TableNode node = (TableNode)propertyNodes.get(propertyName);

        if(node == null)
        {
            if(propertyName.equals("version"))
            {
                // The version must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise, and no range is enforced.
                version = Integer.parseInt(propertyValue);
                AppLogger.info("SNMP agent version:" + version);
            }
            else if(propertyName.equals("port"))
            {
                // A blank port falls back to 161; the same pattern gives 705 for both master agent
                // ports.
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    port = 161;// default
                else
                    port = Integer.parseInt(propertyValue);

                AppLogger.info("SNMP agent port:" + port);
            }
            else if(propertyName.equals("masterAgentPort"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    masterAgentPort = 705; // Default for master agent
                else
                    masterAgentPort = Integer.parseInt(propertyValue);

                AppLogger.info("SNMP master agent port:" + masterAgentPort);
            }
            else if(propertyName.equals("remoteMasterAgentPort"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    remoteMasterAgentPort = 705; // Default for master agent
                else
                    remoteMasterAgentPort = Integer.parseInt(propertyValue);

                AppLogger.info("Remote SNMP master agent port:" + remoteMasterAgentPort);
            }
            else if(propertyName.equals("remoteMasterAgentIpAddress"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    remoteMasterAgentIpAddress = null; // Default for remote master agent
                else
                    remoteMasterAgentIpAddress = propertyValue;
            }
            else if(propertyName.equals("encryptPasswordAndCommunity"))
            {
                encryptPasswordAndCommunity = StringUtil.getBool(propertyValue);
                
                AppLogger.info("encryptPasswordAndCommunity:" + 
                        encryptPasswordAndCommunity);
            }
            else if(propertyName.equals("readCommunity"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    readCommunities = noStrings;
                else
                    readCommunities = StringSplitter.parse(propertyValue, ',', true);
            }
            else if(propertyName.equals("writeCommunity"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    writeCommunities = noStrings;
                else
                    writeCommunities = StringSplitter.parse(propertyValue, ',', true);
            }
            else if(propertyName.equals("maxPacketSize"))
            {
                maxPacketSize = Integer.parseInt(propertyValue);
    
                // Values below the minimum SNMP message size are raised; for example, "300"
                // becomes 484.
                if((maxPacketSize < 484))
                {
                    AppLogger.error(
                        "MaxPacketSize is too small," +
                        " reset to minimun SNMP packet size 484");
    
                    maxPacketSize = 484;
                }
            }
            else if(propertyName.equals("useThreadPool"))
            {
                useThreadPool = StringUtil.getBool(propertyValue);
                AppLogger.info("useThreadPool:" + useThreadPool);
            }
            else if(propertyName.equals("maxThreadCount"))
            {
                maxThreadCount = Integer.parseInt(propertyValue);
                AppLogger.info("maxThreadCount:" + maxThreadCount);
            }
            else if(propertyName.equals("authTrapEnabled"))
            {
                authTrapEnabled = StringUtil.getBool(propertyValue);
    
                AppLogger.info("authTrapEnabled:" + authTrapEnabled);
            }
            else if(propertyName.equals("engineID"))
            {
                if(StringUtil.isEmpty(propertyValue))
                {
                    // by default engineID is the Java hashCode of current host.
                    try
                    {
                        InetAddress ip = InetAddress.getLocalHost();
    
                        // The mask makes the host hash unsigned, so a hashCode of -1 becomes
                        // 4294967295; the decimal text of that number becomes the engine ID.
                        long engineIdBytes = (long)ip.hashCode() & 0xffffffffL;
                        propertyValue = "" + engineIdBytes;
                    }
                    catch(UnknownHostException e)
                    {
                        // If the local host cannot be resolved, the empty value is kept and
                        // converted as it is.
                        AppLogger.error("Unknown local host", e);
                    }
                }
                engineId = StringUtil.toBytes(propertyValue);
    
                // A new engine ID is registered with the USM as soon as it is set.
                if(usm != null)
                {
                    usm.addEngine(engineId);
                }
                
                AppLogger.info("engineID:" + propertyValue);
            }
            else if(propertyName.equals("engineBoots"))
            {
                engineBoots = Integer.parseInt(propertyValue);
            }
            else if(propertyName.equals("informTimeout"))
            {
                informTimeout = Integer.parseInt(propertyValue);
            }
            else if(propertyName.equals("informRetries"))
            {
                informRetries = Integer.parseInt(propertyValue);
            }
            else if(propertyName.equals("reloadConfigOID"))
            {
                // An empty or missing OID leaves the previous reloadConfigOid in place;
                // system.sysObjectID below behaves the same way.
                if(propertyValue == null)
                    return;
    
                if(propertyValue.length() <= 0)
                    return;
    
                reloadConfigOid = new SnmpOID(propertyValue);
            }
            else if(propertyName.equals("system.sysObjectID"))
            {
                if(propertyValue == null)
                    return;
    
                if(propertyValue.length() <= 0)
                    return;
    
                sysObjectId = new SnmpOID(propertyValue);
            }
            else if(propertyName.equals("ipAddress"))
            {
                if(propertyValue != null && propertyValue.trim().length() > 0)
                {
                    ipAddress = propertyValue;
                }
                else
                {
                    ipAddress = null;
                }
            }
            else if(propertyName.equals("subagentIpAddresses"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                {
                    subagentAddresses = null;
                }
                else
                {
                    subagentAddresses = new SubnetAddressList(propertyValue);
                }
            }
            else if(propertyName.equals("managerIpAddresses"))
            {
                if(propertyValue == null || propertyValue.trim().length() == 0)
                    managerAddresses = null;
                else
                    managerAddresses = new SubnetAddressList(propertyValue);
            }
            else
            {
                // Any property name not matched in this chain is ignored without a log entry.
                if(propertyName.equals("noCommunityNameCheck"))
                {
                    communityCheckDisabled = StringUtil.getBool(propertyValue);
                    if(communityCheckDisabled)
                        AppLogger.info("Community name check is disabled!");
                }
                else if(propertyName.equals("allowNonV3ReadRequestsForV3Agent"))
                {
                    allowNonV3ReadRequests = StringUtil.getBool(propertyValue);
                    if(allowNonV3ReadRequests)
                        AppLogger.info("Allow SNMPv1/v2 READ requests for SNMPv3 agent.");
                }
                else if(propertyName.equals("allowNonV3SetRequestsForV3Agent"))
                {
                    allowNonV3SetRequests = StringUtil.getBool(propertyValue);
                    if(allowNonV3SetRequests)
                        AppLogger.info("Allow SNMPv1/v2 SET requests for SNMPv3 agent.");
                }
                else if(propertyName.equals("communityViewEnabled"))
                {
                    communityViewEnabled = StringUtil.getBool(propertyValue);
                    if(communityViewEnabled)
                        AppLogger.info("CommunityView is enabled.");
                }
            }

            return;
        }

        // A scalar node uses its own syntax type, and a table leaf uses its parent's; any other
        // node keeps -1 for the conversion.
        byte varBindType = -1;

        if(node.isScalarNode())
        {
            varBindType = node.getRealSyntaxType();
        }
        else if(node.isTableLeafNode())
        {
            varBindType = ((TableNode)node.getParent()).getRealSyntaxType();
        }

        SnmpDataType v = MibNode2.toSnmpObject(varBindType,
                                                  propertyValue);
        this.oidValues.put((SnmpOID)node.getName(), v);
    }

    public Vector getProxies()
    {
        // Returns the live Vector, so changes made by the caller affect this configuration
        // directly.
        return proxies;
    }

    public boolean addProxy(ProxyEntry proxy, boolean update)
    {
        boolean change = false;
        // With update false, the proxy is only appended in memory and storage is not touched; with
        // update true, storage must accept it first. The entry is appended, not inserted in sorted
        // order.
        if(update)
        {
            change = this.doAddProxy(proxy);
            if(!change)
                return false;
        }
        proxies.add(proxy);
        change = true;
        return change;
    }

    public boolean removeProxy(ProxyEntry proxy, boolean update)
    {
        boolean change = false;
        // With update true, storage must remove the proxy first; in both cases the result is false
        // when the Vector did not hold it.
        if(update)
        {
            change = doRemoveProxy(proxy);
            if(!change)
                return false;

            change = proxies.remove(proxy);
        }
        else
        {
            change = proxies.remove(proxy);
        }
        
        if(!change)
            return false;
        return change = true;
    }

    boolean hasProxies()
    {
        return proxies != null && proxies.size() != 0;
    }

    /**
     * How long, in milliseconds, a row may stay under creation; a day.
     */
    long getUnderCreationTimeWindow()
    {
        // 24 × 60 × 60 × 1000 = 86400000 milliseconds.
        return 86400000L;
    }

    int getTrapForwarderPort()
    {
        return this.trapForwarderPort;
    }

    void addSessionFor(TrapDestination trapSink, SnmpSession session)
    {
        // Re-creates the table when deserialization or another path left it null; a second session
        // under the same key replaces the first in the table.
        if(trapSessions == null)
            trapSessions = new Hashtable();

        trapSessions.put(trapSessionKey(trapSink), session);
    }

    void closeTrapSession(TrapDestination trapSink)
    {
        // A sink without a session, such as a plain trap sink, is a no-op.
        SnmpSession removedSession = (SnmpSession)trapSessions.remove(trapSessionKey(trapSink));

        if(removedSession == null)
            return;

        removedSession.close();
    }

    SnmpSession getTrapSession(TrapDestination trapSink)
    {
        return (SnmpSession)trapSessions.get(trapSessionKey(trapSink));
    }

    /**
    * Builds the session key of a trap sink.
    */
    String trapSessionKey(TrapDestination trapSink)
    {
        return trapSink.hostName + ":" + trapSink.port + ":" + trapSink.version;

    }

    /**
     * Resets only the fields listed here and empties the tables. Others, such as maxPacketSize,
     * engineId, engineBoots, authTrapEnabled, the encryption flags, sysObjectId, reloadConfigOid,
     * ipAddress, both address lists, both remote master agent fields and trapForwarderPort, keep
     * their values unless the reloaded properties set them. Sessions are dropped from the table
     * without close being called.
     */
    void resetDefaults()
    {
        //Set default values.
        useThreadPool = false;
        maxThreadCount = 100;
        version = 2;
        port = 161;
        readCommunities = noStrings;
        writeCommunities = noStrings;
        masterAgentPort = 705;

        informTimeout = 30000;   // ms, timeout to wait for the response of inform
        informRetries = 3;       // number of retries for inform

        trapSinks = new TrapDestination[0];

        users.clear();
        groups.clear();
        views.clear();
        trapSessions.clear();
        oidValues.clear();
        oidPropertyNames.clear();
        propertyNodes.clear();
        proxies.clear();
        readViews = null;
        writeViews = null;
    }

    /**
     * Returns 0 to grant access; other codes go back to authorizeRequest unchanged. For example,
     * with read ["public"] and write ["private"]: a read with "public" or "private" gets 0, and a
     * read with "x" gets 8; a set with "private" gets 0, a set with "public" gets 100, and a set
     * with "x" gets 8. Comparison is case-sensitive.
     */
    private int checkCommunity(int requestCommand, SnmpPdu pdu)
    {
        if(this.communityCheckDisabled)
            return 0; // access is granted
        
        boolean potentialSetCommunity = isReadCommand(requestCommand);
        int i;
        if(potentialSetCommunity)
            for(i = 0; i < readCommunities.length; i++)
            {
                if(readCommunities[i].equals(pdu.getCommunity()))
                    return 0;
            }
        for(i = 0; i < writeCommunities.length; i++)
        {
            if(writeCommunities[i].equals(pdu.getCommunity()))
                return 0;
        }
        AppLogger.debug("no such community");
        potentialSetCommunity = isReadCommand(requestCommand);

        if(potentialSetCommunity)
        {
            //first check to see if it's write community
            for(i = 0; i < writeCommunities.length; i++)
            {
                if(writeCommunities[i].equals(pdu.getCommunity()))
                    return 100;
            }
            
            return 8;
        }

        for(i = 0; i < readCommunities.length; i++)
        {
            if(readCommunities[i].equals(pdu.getCommunity()))
                return 100;
        }
        
        return 8;
    }

    /**
     * Below version 3, only communities are checked. At 3 or more, a request with an SNMPv3 check
     * result is judged by the user's group, while one without it is handled as SNMPv1/v2 and is
     * allowed only when the matching allowNonV3 flag is set, otherwise 9 is returned.
     */
    int authorizeRequest(VacmUser user, SnmpPdu pdu, SnmpV3Message checkResult)
    {               
        int authRetCode;
       
        int pduCommand = pdu.getCommand();
        
        if(version < 3)
        {
            authRetCode = this.checkCommunity(pduCommand, pdu);
        }
        else
        {
            if(checkResult != null)
            {
                authRetCode = checkSecurityLevel(user, checkResult);
            }
            else // non-V3 request to an SNMPv3 agent
            {
                // Only the set command, -93, uses allowNonV3SetRequests; every other command uses
                // allowNonV3ReadRequests.
                if(pduCommand != -93)
                    authRetCode = this.allowNonV3ReadRequests ? 
                                        this.checkCommunity(pduCommand, pdu) : 
                                        9;
                else
                    authRetCode = this.allowNonV3SetRequests ? 
                                        this.checkCommunity(pduCommand, pdu) : 
                                        9;
            }
        }
        return authRetCode;
    }

    /**
     * A missing user gives 10. Otherwise the group's security level must not exceed the message's
     * level, compared numerically: a group at 2 and a message at 1 give 11. When the result PDU
     * exists, its context name must match the group, or the result is 4.
     */
    int checkSecurityLevel(VacmUser user, SnmpV3Message checkResult)
    {
        int authRetCode;
        
        if(user == null)
        {
            AppLogger.debug("no user found");
            authRetCode = 10;
        }
        else
        {
            // buildUser always sets the access entry, so grp is non-null for users built there.
            VacmAccessEntry grp = user.getVacmAcessEntry();
            
            if(grp.getVacmAccessSecurityLevel() <= checkResult.getSecurityLevel())
            {
                SnmpPdu resultPdu = (SnmpPdu)checkResult.getResultPdu();
                
                if(resultPdu != null)
                {
                    if(grp.isContextMatched(resultPdu.getContextName()))
                        authRetCode = 0;
                    else
                    {
                        AppLogger.debug("context name doesn't match");
                        authRetCode = 4;
                    }
                }
                else
                {
                    authRetCode = 0;
                }
            }
            else
            {
                AppLogger.debug("not enough security level");
                authRetCode = 11;
            }
        }
        return authRetCode;
    }

    /**
     * Returns 0 when the OID is visible and 2 when it is not. Community requests pass without a
     * view check unless communityViewEnabled is set. Users are checked against their group's read
     * view, or against its write view for the set command -93.
     */
    int checkViewAccess(VacmUser user, SnmpPdu pdu, SnmpOID oid)
    {        
        SnmpView psSnmpView = null;
        int pduCommand = pdu.getCommand();
        
        if(user == null)
        {
            if(this.communityViewEnabled)
            {
                if(pduCommand == -93)
                {
                    if(this.writeViews != null)
                        psSnmpView = this.writeViews.get(pdu.getCommunity());
                }
                else
                {
                    if(this.readViews != null)
                        psSnmpView = this.readViews.get(pdu.getCommunity());
                }        

                // With community views enabled, a community that has no view mapped for this kind
                // of request is refused before any OID check.
                if(psSnmpView == null)
                    return 2;
            }
            else
                return 0;
        }
        else
        {
            VacmAccessEntry accessGrp = user.getVacmAcessEntry();
            
            if(isReadCommand(pduCommand))
            {
                AppLogger.debug("check read view");
                psSnmpView = accessGrp.getVacmAccessReadView();
            }
            else
            {
                AppLogger.debug("check write view");
                psSnmpView = accessGrp.getVacmAccessWriteView();
            }
        }
        
        if(psSnmpView != null && psSnmpView.isOIDAllowed(oid))
        {
            return 0;
        }
        
        AppLogger.debug("oid is not allowed: " + oid);
        
        return 2;
    }

    private boolean isReadCommand(int pduCommand)
    {
        // Every command except -93 counts as a read, so any other command code is checked against
        // read communities and read views.
        return pduCommand != -93;
    }

    public static void main(String[] args)
    {
    }

    /**
     * These static accessors hand the live private tables to other code in the package; changes
     * made through them are seen directly by setPropertyValue, getOidValue and setOidValue.
     */
    static Hashtable oidValuesOf(AgentConfig agentConfig)
    {
        return agentConfig.oidValues;
    }

    static Hashtable oidPropertyNamesOf(AgentConfig agentConfig)
    {
        return agentConfig.oidPropertyNames;
    }
    static Hashtable propertyNodesOf(AgentConfig agentConfig)
    {
        return agentConfig.propertyNodes;
    }
}
