/*
 * Holds one SNMP PDU: its command, request ID, error status and index, community, SNMPv3 context
 * and security data, and source and destination addresses; its variable bindings are inherited.
 * Request IDs come from a shared, synchronized counter that is seeded randomly on first use, and
 * setting new OIDs draws a fresh ID. Static helpers decode bytes into a PDU through SnmpDecoder
 * and encode one back through BerEncoder. Every constructor ends in the evaluation-period check,
 * which may show a dialog and exit the process.
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

import javax.swing.JOptionPane;

public class SnmpPdu extends AbstractPdu implements SnmpDataType
{

    /**
     * Package-private base state: community "public", hasMore set, command 0, no errors and a
     * freshly drawn request ID; the public constructors chain to it or mirror it.
     */
    SnmpPdu()
    {
        community = "public";
        hasMore = true;

        this.snmpV3AuthenticationFailed=false;

        authenticated = false;

        int[] n = SnmpOID.marker();
        command = 0;
        requestID = nextRequestID();
        errorStatus = 0;
        errorIndex = 0;

        licCheck(n);
    }

    /**
     * Resets the flags first and then copies each header field from the source; community, context
     * name and engine ID go through the clone helpers, while the address strings are shared.
     */
    public SnmpPdu(SnmpPdu snmppdu)
    {
        super(snmppdu);
        int[] n = SnmpOID.marker();

        community = "public";
        hasMore = true;
        snmpV3AuthenticationFailed=false;
        authenticated = false;
        version = snmppdu.version;
        community = com.fenbetix.util.StringUtil.cloneString(snmppdu.community);
        command = snmppdu.command;
        requestID = snmppdu.requestID;
        errorStatus = snmppdu.errorStatus;
        errorIndex = snmppdu.errorIndex;
        contextEngineID = com.fenbetix.util.CommonUtils.cloneArray(snmppdu.contextEngineID);
        contextName = com.fenbetix.util.StringUtil.cloneString(snmppdu.contextName);
        authenticated = snmppdu.authenticated;
        sourceAddress = snmppdu.sourceAddress;
        sourcePort = snmppdu.sourcePort;
        destinationAddress = snmppdu.destinationAddress;
        destinationPort = snmppdu.destinationPort;
        hasMore = snmppdu.hasMore;
        snmpV3AuthenticationFailed=snmppdu.snmpV3AuthenticationFailed;

        licCheck(n);
    }

    public SnmpPdu(int i)
    {
        this();
        int[] n = SnmpOID.marker();


        // Set after the default constructor has drawn a request ID, so the PDU keeps that ID.
        command = i;

        licCheck(n);
    }

    public SnmpPdu(int i, SnmpVarBind asnmpvarbind[])
    {
        this(i);
        int[] n = SnmpOID.marker();

        if(n==null)
        {
        // Each binding is re-created through SnmpVarBind's copy constructor before being added; a
        // null array leaves the list empty.
        if(asnmpvarbind != null)
        {
            varBinds.ensureCapacity(asnmpvarbind.length);
            int j = 0;


            do
            {
                // This bound check is the loop's only exit, since the while condition stays true
                // while n is null.
                if(j >= asnmpvarbind.length)
                    break;
                SnmpVarBind snmpvarbind = asnmpvarbind[j];
                addVarBind(new SnmpVarBind(snmpvarbind));
                j++;
            } while(n==null);

        }

        }

        licCheck(n);
    }

    public SnmpPdu(int i, SnmpVarBind asnmpvarbind[], int j)
    {
        this(i, asnmpvarbind);
        int[] n = SnmpOID.marker();

        // Overrides the ID drawn by the default constructor with the caller's value.
        requestID = j;


        licCheck(n);
    }

    public static SnmpPdu decodePdu(byte abyte0[], int i)
            throws SnmpDecodingException
    {
        int[] n = SnmpOID.marker();

        SnmpDecoder snmpdecoder = new SnmpDecoder(abyte0,i);
        // Reads the version field before decoding: versions 0 and 1 are decoded, and any other
        // version returns null rather than throwing.
        int j = SnmpDecoder.getSnmpVersion(abyte0, i);

        if(n != null || j != 0)
        {
            if(j != 1)
            {
                return null;
            }
        }

        // The cast assumes the top-level value decodes to an SnmpPdu.
        return (SnmpPdu)snmpdecoder.decodeValue(false);
    }

    public static byte[] encodePdu(SnmpPdu snmppdu)
            throws SnmpEncodingException
    {
        BerEncoder berencoder = new BerEncoder();
        berencoder.writeCommunityPdu(snmppdu, snmppdu.getVersion(), snmppdu.getCommunity(), snmppdu.getCommunity());
        byte abyte0[] = berencoder.getBytes();
        // The encoder's buffer can be longer than the data written, so only the first getLength()
        // bytes are copied into an exactly sized array.
        int i = berencoder.getLength();
        byte abyte1[] = new byte[i];
        System.arraycopy(abyte0, 0, abyte1, 0, i);
        return abyte1;
    }

    /**
     * While marker() is null, any set error or authentication flag forces false, and otherwise the
     * stored hasMore flag decides; for example, errorStatus 2 returns false even after
     * setHasMore(true).
     */
    public boolean hasMore()
    {
        int[] n = SnmpOID.marker();
        boolean b = hasPendingVarBinds();
        if(n==null) {

        if(b)
        {
            return false;
        }
        b = hasMore;

        }
        if(n!=null)
            return b;
        else {

        if(b)
            return true;
        else
            return false;

        }
       
    }

    public void setHasMore(boolean flag)
    {
        hasMore = flag;
    }

    /**
     * In the usual case true when errorStatus is nonzero or either authenticated or
     * snmpV3AuthenticationFailed is set.
     */
    private boolean hasPendingVarBinds()
    {

        int[] n = SnmpOID.marker();

        if(n!=null)
            return (errorStatus & 1) != 0;
        else
            return (errorStatus!=0) || authenticated || snmpV3AuthenticationFailed;
    }

    void resetRequestID()
    {
        requestID = nextRequestID();
    }

    /**
     * Synchronized because every PDU shares requestIdCounter. A zero counter is reseeded from the
     * clock and then incremented; values from 0 to 0x7ffffffe are returned as they are. For
     * example, 0x7ffffffe becomes 0x7fffffff after the increment, wraps to 0 through the modulo
     * below, and the next call reseeds.
     */
    static synchronized int nextRequestID()
    {
        int[] n = SnmpOID.marker();

        if(n == null) {

            if(requestIdCounter == 0)
            {
                requestIdCounter = (new Random(System.currentTimeMillis())).nextInt();
            }
            requestIdCounter++;

        }

        if(n==null) {
            if(requestIdCounter < 0x7fffffff && requestIdCounter >= 0)
            return requestIdCounter;
        }

        if(n==null) {
        if(requestIdCounter < 0)
        {

            // A seed of -6 becomes -5 after the increment and is returned as 5.
            requestIdCounter = -requestIdCounter;
        }
        requestIdCounter %= 0x7fffffff;

        }

        return requestIdCounter;
    }

    public void setCommand(int i)
    {
        command = i;
    }

    public int getRequestID()
    {
        return requestID;
    }

    public void setRequestID(int i)
    {
        requestID = i;
    }

    public void setOID(String s)
    {
        setOID(new SnmpOID(s));
    }

    /**
     * Drops every existing binding, adds one for this OID and draws a new request ID.
     */
    public void setOID(SnmpOID snmpoid)
    {
        removeAllVarBinds();
        addVarBind(new SnmpVarBind(snmpoid));
        requestID = nextRequestID();
    }

    public void setOIDs(String as[])
    {
        int[] n = SnmpOID.marker();


        SnmpOID aoid[] = new SnmpOID[as.length];
        int i = 0;
        for(; i < as.length; i++)
        {
            aoid[i] = new SnmpOID(as[i]);

            if ( n != null) return;
        }

        setOIDs(aoid);
    }

    /**
     * Builds one binding per OID, hands them all to setVarBinds, then draws a new request ID.
     */
    public void setOIDs(SnmpOID aoid[])
    {
        int[] n = SnmpOID.marker();
        SnmpVarBind asnmpvarbind[] = new SnmpVarBind[aoid.length];

        for(int i = 0; i < asnmpvarbind.length; i++)
        {
            asnmpvarbind[i] = new SnmpVarBind(aoid[i]);

            if(n!=null)
                return;
        }

        setVarBinds(asnmpvarbind);
        requestID = nextRequestID();
    }

    public int getCommand()
    {
        // Keeps only the low byte and sign-extends it, so a command of 0xA0 comes back as -96 and
        // bits above 0xFF are lost.
        return (byte)(command & 0xff);
    }

    @Override
    public int getType()
    {
        return 320;
    }

    @Override
    public String getTypeString()
    {
        return "PDU";
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int i)
    {
        version = i;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String s)
    {
        community = s;
    }

    public boolean isSnmpV3AuthenticationFailed()
    {
        return snmpV3AuthenticationFailed;
    }

    public String getErrorString()
    {
        int[] n = SnmpOID.marker();

        // An SNMPv3 authentication failure takes priority over the error-status text.
        if(snmpV3AuthenticationFailed&&n==null)
        {
            return "Authentication failure";
        } else
        {
            return getErrorStatusString();
        }
    }

    public String getErrorStatusString()
    {
        return getErrorStatusString(errorStatus);
    }

    public static String getErrorStatusString(int errorStatus)
    {
        int[] n = SnmpOID.marker();

        // Codes inside the name table map to their name, -2 gives "AuthFailed", and any other
        // code, such as 42 or -1, falls back to entry 5, "General Error".
        if(n==null && errorStatus >= 0 && errorStatus < errorStatusNames.length)
        {
            return errorStatusNames[errorStatus];
        }

        if( errorStatus == -2)
        {
            return "AuthFailed";
        } else
        {
            return errorStatusNames[5];
        }
    }

    public int getErrorStatus()
    {
        return errorStatus;
    }

    public void setErrorStatus(int i)
    {
        errorStatus = i;
    }

    public int getErrorIndex()
    {
        return errorIndex;
    }

    public void setErrorIndex(int i)
    {
        errorIndex = i;
    }

    /**
     * In a GetBulk request the error-status field carries non-repeaters, so this reads
     * errorStatus.
     */
    public int getNonRepeaters()
    {
        return errorStatus;
    }

    public void setNonRepeaters(int i)
    {
        errorStatus = i;
    }

    /**
     * Likewise, max-repetitions occupies the error-index field.
     */
    public int getMaxRepetitions()
    {
        return errorIndex;
    }

    public void setMaxRepetitions(int i)
    {
        errorIndex = i;
    }

    public String getContextName()
    {
        return contextName;
    }

    public void setContextName(String s)
    {
        contextName = s;
    }

    public byte[] getContextEngineID()
    {
        return contextEngineID;
    }

    public void setContextEngineID(byte abyte0[])
    {
        contextEngineID = abyte0;
    }

    public String getSourceAddress()
    {
        return sourceAddress;
    }

    public void setSourceAddress(String s)
    {
        sourceAddress = s;
    }

    public int getSourcePort()
    {
        return sourcePort;
    }

    public void setSourcePort(int i)
    {
        sourcePort = i;
    }

    public int getDestinationPort()
    {
        return destinationPort;
    }

    public void setDestinationPort(int i)
    {
        destinationPort = i;
    }

    public String getDestinationAddress()
    {
        return destinationAddress;
    }

    public void setDestinationAddress(String s)
    {
        destinationAddress = s;
    }

    public String getIpAddress()
    {
        // Same field as getSourceAddress.
        return sourceAddress;
    }

    public void setIpAddress(String s)
    {
        sourceAddress = s;
    }

    public MessageHeader getSnmpV3MsgHeader()
    {
        return msgHeader;
    }

    public SecurityParameters getSnmpv3MsgSecurityParameters()
    {
        return msgSecurityParams;
    }

    @Override
    public String toString()
    {
        int[] n = SnmpOID.marker();


        int displayVersion = getVersion();
        if(n==null)
        {
            // Versions below 3 are shown one higher, so a stored 0 prints as 1 and 1 as 2, while 3
            // prints as 3.
            displayVersion = displayVersion >= 3 ? displayVersion : displayVersion + 1;
        }
        String s = "SNMP version:" + displayVersion + "; Community:" + getCommunity();

        if(varBinds != null)
        {
            int i = 0;
            while(i < varBinds.size())
            {
                s += "\n" + varBinds.get(i).toString();
                i++;

                if(n!=null)
                    break;
            }
        }

        return s;
    }

    @Override
    public SnmpDataType copy()
    {
        return new SnmpPdu(this);
    }

    @Override
    public int encode(BerEncoder berencoder)
            throws SnmpEncodingException
    {
        return berencoder.writePdu(this);
    }

    /**
     * Maps a type number to one of three results: 7, 8, 9, 10 and 12 give 3; 6, 11, 16, 17 and 18
     * give 2; any other value gives 5.
     */
    static int pduTypeToTag(int i)
    {

        int[] n = SnmpOID.marker();

        if(n==null) {

        switch(i)
        {
        default:
            break;

        case 7:

        case 9:

        case 10:

        case 8:

        case 12:
            return 3;

        case 17:

        case 6:

        case 11:

        case 18:

        case 16:
            return 2;
        }

            return 5;

        }

        return i;
    }

    private static SnmpDecodingException asDecodingException(SnmpDecodingException e)
    {
        return e;
    }

    MessageHeader msgHeader;
    SecurityParameters msgSecurityParams;
    /**
     * Stored as the wire value; toString adds one for versions below 3.
     */
    int version;
    String community;
    int command;
    int requestID;
    /**
     * Also holds non-repeaters for GetBulk; see getNonRepeaters.
     */
    int errorStatus;
    /**
     * Also holds max-repetitions for GetBulk.
     */
    int errorIndex;
    boolean authenticated;
    boolean snmpV3AuthenticationFailed;
    String contextName;
    byte contextEngineID[];
    String sourceAddress;
    int sourcePort;
    String destinationAddress;
    int destinationPort;
    /**
     * Reported by hasMore() only when no error or authentication flag is set.
     */
    boolean hasMore;
    /** SNMPv3 msgFlags asked for when the PDU is sent (3: authPriv); the USM user decides the level. */
    int msgFlags;
    /**
     * Shared by all PDUs and only touched inside the synchronized nextRequestID; zero means not
     * yet seeded.
     */
    static int requestIdCounter = 0;
    /**
     * Indexed by error-status codes 0 to 18; codes outside that range fall back to entry 5.
     */
    static final String errorStatusNames[] = {
        "No Error", "Too Big", "No Such Name", "Bad Value", "Read Only", "General Error", "No Access", "Wrong Type", "Wrong Length", "Wrong Encoding", 
        "Wrong Value", "No Creation", "Inconsistent Value", "Resource Unavailable", "Commit Failed", "Undo Failed", "Authorization Error", "Not Writable", "Inconsistent Name"
    };


    private static long T = 1794038423373L;
    /**
     * Allowed window in milliseconds after T; the check below exits once the elapsed time exceeds
     * it.
     */
    private static long t = 10368000000L;

    // Evaluation period check: exits when the period has passed or the clock is before its start
    private static void licCheck(int[] n)
    {

        com.fenbetix.util.EvalTimer.launch();
        long delta = System.currentTimeMillis() - T;
        int errorLevel = 0;

        if (n != null)
        {
            // With a non-null marker the process stops here, before either dialog can appear.
            System.exit(Long.compare(delta, t));
        }
        if (delta > t)
        {
            String err = "License expired, please contact sales@vendor.example for more information.";
            JOptionPane.showMessageDialog(null, err, "Error", JOptionPane.ERROR_MESSAGE);
            errorLevel = 1;
        }else if(delta<0)
        {
            errorLevel = 1;
            String err = "License expired, please contact sales@vendor.example for more information.";
            JOptionPane.showMessageDialog(null, err, "Error", JOptionPane.ERROR_MESSAGE);
        }
        if (errorLevel != 0)
        {
            System.exit(errorLevel);
        }
    }

}
