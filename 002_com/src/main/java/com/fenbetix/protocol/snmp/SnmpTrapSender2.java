package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.Target;
import com.fenbetix.util.EvalTimer;

/**
 * Keeps track of SNMPv3 engines and USM users used when sending traps.
 */
public class SnmpTrapSender2 extends com.fenbetix.protocol.Session
{                            

    /**
     * Keyed by addressKey; an engine only appears here when its host and port were known.
     */
    Map enginesByAddress;
    /**
     * Keyed by toEngineKey; every added engine appears here.
     */
    Map enginesById;
    /**
     * Keyed by userKey, so the same user name may be stored once per engine id.
     */
    Map usmUsers;
    boolean initialized = false;
    /**
     * Set by a session while it discovers the remote engine; SnmpV3Message then takes the engine
     * from the reply.
     */
    boolean discoveryMode = false;

    /**
     * Constructor.
     *
     * @param destAddr destination address.
     * @param destPort destination port, such as 161.
     * @param localAddr local address, used when multiple physical NICs exist in the machine.
     * @param localPort local port which is used as the source port when packet is sent.
     * @throws IOException if I/O fails.
     */
    SnmpTrapSender2(EngineAddress destAddr, int destPort, InetAddress localAddr,
                    int localPort)
                throws IOException
    {
        super(destAddr, destPort, localAddr, localPort);
        enginesByAddress = new Hashtable();
        enginesById = new Hashtable();
        this.usmUsers = new Hashtable();
        initialized = false;
        // Every constructor repeats this check and exits the process when it fails.
        EvalTimer.launch();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if( elapsed > 10368000000L || elapsed < 0L )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    /**
     * Constructor.
     * @param localPort local port which is used as the source port when packet is sent.
     * @throws SocketException if socket fails.
     */
    SnmpTrapSender2(int localPort) throws SocketException
    {
        super(localPort);
        enginesByAddress = new Hashtable();
        enginesById = new Hashtable();
        this.usmUsers = new Hashtable();
        initialized = false;
        EvalTimer.launch();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if( elapsed > 10368000000L || elapsed < 0L )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    SnmpTrapSender2()
    {
        enginesByAddress = new Hashtable();
        enginesById = new Hashtable();
        this.usmUsers = new Hashtable();
        initialized = false;
        EvalTimer.launch();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if( elapsed > 10368000000L || elapsed < 0L )
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpEngine lookupEngine(String remoteAddress, int remotePort)
    {
        // Null, empty host or non-positive port returns null without touching the map.
        if (remoteAddress == null || remoteAddress.length() == 0 || remotePort <= 0)
        {
            return null;
        }
        return (SnmpEngine) enginesByAddress.get(addressKey(remoteAddress, remotePort));
    }
    
    public SnmpEngine lookupEngine(Target remoteAddress)
    {
        // remoteAddress must not be null.
        return lookupEngine(remoteAddress.getHost(),remoteAddress.getPort());
    }

    public SnmpEngine lookupEngine(byte[] engineId)
    {
        // engineId must not be null; toEngineKey reads its length.
        return (SnmpEngine) enginesById.get(toEngineKey(engineId));
    }

    public void addEngine(SnmpEngine se)
    {
        // the address key is only added when host and port are known; the engine id key always is
        String host = se.getHost();
        int port = se.getPort();
        if ( host != null && host.length() > 0 && port > 0)
        {
            enginesByAddress.put(addressKey(host, port), se);
        }
        enginesById.put(toEngineKey(se.getEngineID()), se);
    }

    /**
     * Replaces any engine already stored under this id with a new one that has no host or port.
     */
    public void addEngine(byte[] engineId)
    {
        // there's no endpoint address necessarily, the key is the engine id
        enginesById.put(toEngineKey(engineId), new SnmpEngine(engineId));
    }

    public SnmpEngine removeEngine(byte[] engineId)
    {
        // Removes the engine-id entry and the enginesByAddress entry of the removed engine.
        SnmpEngine se = (SnmpEngine) enginesById.remove(toEngineKey(engineId));
        removeAddressEntry(se);
        return se;
    }

    private void removeAddressEntry(SnmpEngine se)
    {
        if (se != null && enginesByAddress.get(addressKey(se.getHost(), se.getPort())) == se)
        {
            enginesByAddress.remove(addressKey(se.getHost(), se.getPort()));
        }
    }
    
    public SnmpEngine removeEngine(Target remoteAddress)
    {
        // Finds the engine by address, then removes it by its engine id.
        SnmpEngine se = lookupEngine(remoteAddress);
        if (se != null)
            removeEngine(se);
        return se;
    }

    public SnmpEngine removeEngine(String remoteAddress, int remotePort)
    {
        SnmpEngine se = lookupEngine(remoteAddress, remotePort);
        if (se != null)
            removeEngine(se);
        return se;
    }

    public SnmpEngine removeEngine(SnmpEngine se)
    {
        if (se != null)
        {
            // A null engine returns null instead of throwing.
            removeAddressEntry(se);
            return removeEngine(se.getEngineID());
        }
        return null;
    }

    public void removeUsmUser(String userName, byte[] engineID)
    {
        usmUsers.remove(userKey(userName, engineID));
    }

    protected UsmUser lookupUsmUser(String userName, byte[] engineID)
    {
        return (UsmUser) usmUsers.get(userKey(userName, engineID));
    }

    UsmUser findUsmUser(String userName)
    {
        // Matches every key built by userKey for this name, whatever the engine id.
        String start = userName+":";
        // Hashtable iteration order is unspecified, so with several engines for one name any of
        // them may be returned.
        for(Iterator iter = usmUsers.entrySet().iterator(); iter.hasNext(); ) 
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            if(key.startsWith(start))
            {
                return (UsmUser)entry.getValue();
            }
        }
        return null;

    }
    /**
     * Adds an USM user to this SnmpTrapSender. 
     * @param user the USM user to be added.
     */
    void addUsmUser( UsmUser user )
    {
        // A user with the same name and engine id replaces the earlier one.
        usmUsers.put(userKey(user.getUserName(), user.getEngineID()), user);
    }
    
    void configureUserPasswords(UsmUser uu, String authProtocol, String authPwd, int encDecryptionProtocol, String privPwd)
    {
        uu.setAuthProtocol(authProtocol);
        uu.setAuthPassword(authPwd);
        uu.setPrivPassword(privPwd);
        uu.setPrivProtocol(encDecryptionProtocol);
        // Keys are derived after both passwords and protocols are set, since they depend on them.
        uu.updateKeys();
        // Security level follows from which passwords are given.
        uu.setSecurityLevel(UsmUser.securityLevelFromPasswords(authPwd, privPwd));
        addUsmUser(uu);
    }
    
    void configureUserKeys(UsmUser uu, String authProtocol, byte[] authKey, int encDecryptionProtocol, byte[] privKey)
    {
        // Keys are used as given; no derivation and no security-level update, unlike
        // configureUserPasswords.
        uu.setAuthProtocol(authProtocol);
        uu.setAuthKey(authKey);
        uu.setPrivKey(privKey);
        uu.setPrivProtocol(encDecryptionProtocol);
        addUsmUser(uu);
    }
    
    private static String toEngineKey(byte[] engineId)
    {
        StringBuffer buf = new StringBuffer();
        // Signed decimal bytes, each followed by a dot: {1, -2} gives "1.-2.".
        for (int i = 0; i < engineId.length; i++) { buf.append(engineId[i]).append('.');}
        return buf.toString();
    }

    static String userKey(String userName, byte[] engineId)
    {
        StringBuffer buf = new StringBuffer(userName);
        buf.append(':');
        // Bytes are appended with no separator: user "u" with {1, 2} gives "u:12".
        for (int i = 0; i < engineId.length; i++) { buf.append(engineId[i]); }
        return buf.toString();
    }

    private static String addressKey(String addr, int port)
    {
        return addr+':'+port;
    }

    /**
     * Not applicable for this class; always throws UnsupportedOperationException.
     */
    @Override
    protected Object receiveObject() throws IOException
    {
        // This class only sends, so receiving is rejected.
        throw new UnsupportedOperationException("receiveObject() is not supported in SnmpTrapSender class");
    }
}
