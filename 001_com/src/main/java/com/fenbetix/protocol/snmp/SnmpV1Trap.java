package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.fenbetix.util.ElapsedTime;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

/**
 * <code>SnmpV1Trap</code> encapsulates the SNMPv1 Trap in SNMP protocol.
 * Note that SnmpV1Trap is not SnmpPdu.
 * 
 * @see SnmpVarBind
 */
public class SnmpV1Trap extends VarBindContainer implements SnmpDataType
{
    /**
     * The enterprise OID.
     */
    SnmpOID enterprise;

    /**
     * The IP Address.
     */
    SnmpIpAddress ipAddress = defaultIpAddress;

    /**
     * Trap sender IP address.
     */
    InetAddress trapSenderIpAddress;

    /**
     * The generic trap type.
     */
    int generic = 0;

    /**
     * The specific trap type.
     */
    int specific = 0;

    /**
     * The uptime value at the time of sending this trap.
     */
    long timestamp = 0;

    /**
     * The community string;
     */
    String community;

    /**
     * Generic trap types.
     */
    public static final int COLD_START_TRAP = 0;
    public static final int WARM_START_TRAP = 1;
    public static final int LINK_DOWN_TRAP = 2;
    public static final int LINK_UP_TRAP = 3;
    public static final int AUTHENTICATION_FAILURE_TRAP = 4;
    public static final int EGPNEIGHBOR_LOSS_TRAP = 5;

    static SnmpIpAddress defaultIpAddress;

    static
    {
        SnmpIpAddress ip = null;
        try
        {
            ip = new SnmpIpAddress(InetAddress.getLocalHost().getAddress());
        }
        catch (UnknownHostException e)
        {
            AppLogger.error(e);
            ip = new SnmpIpAddress("0.0.0.0");
        }

        defaultIpAddress = ip;
    }

    /**
     * Mapping from generic type to trap OID.
     */
    static com.fenbetix.util.IntHashtable trapOidMap = new com.fenbetix.util.IntHashtable();

    /**
     * Keys 0 to 5 match the generic trap constants above. Generic 6 (enterprise specific) has no
     * entry; toV2Trap builds its OID from the enterprise instead.
     */
    static
    {
        trapOidMap.put(0, SnmpV2Notification.COLD_START_TRAP_OID);
        trapOidMap.put(1, SnmpV2Notification.WARM_START_TRAP_OID);
        trapOidMap.put(2, SnmpV2Notification.LINK_DOWN_TRAP_OID);
        trapOidMap.put(3, SnmpV2Notification.LINK_UP_TRAP_OID);
        trapOidMap.put(4, SnmpV2Notification.AUTHENTICATION_FAILURE_TRAP_OID);
        trapOidMap.put(5, SnmpV2Notification.EGPNEIGHBOR_LOSS_OID);
    }

    SnmpV1Trap()
    {
    }

    /**
     * Constructs a Trap with the specified enterprise OID.
     * 
     * @param enterprise
     *            the enterprise OID
     */
    public SnmpV1Trap(SnmpOID enterprise)
    {
        this();
        
        // enterprise oid is required
        this.enterprise = new SnmpOID(enterprise);
    }

    /**
     * Constructs a Trap with the specified enterprise OID.
     * 
     * @param enterprise
     *            the enterprise OID
     */
    public SnmpV1Trap(String enterprise)
    {
        this(new SnmpOID(enterprise));
    }

    /**
     * Clones a <code>SnmpV1Trap<code> object.
     * 
     * @param trap
     *            the <code>SnmpV1Trap<code> object to be cloned
     */
    public SnmpV1Trap(SnmpV1Trap trap)
    {
        super(trap);

        // The enterprise and ipAddress objects are shared with the source by reference, not
        // copied. trapSenderIpAddress is not carried over, so the copy starts with null there.
        this.enterprise = trap.enterprise;
        this.ipAddress = trap.ipAddress;
        this.generic = trap.generic;
        this.specific = trap.specific;
        this.timestamp = trap.timestamp;

        this.community = StringUtil.cloneString(trap.community);
    }

    /**
     * Decodes SnmpV1Trap object from byte array.
     * 
     * @param data
     *            to be decoded
     * @param length
     *            of the data
     * @return SnmpV1Trap object decoded
     * @throws SnmpDecodingException
     */
    public static SnmpV1Trap decodeV1Trap(byte[] data, int length) throws SnmpDecodingException
    {
        MessageDecoder msgDecoder = new MessageDecoder(data, length);

        // If the decoded message is not an SnmpV1Trap, this cast throws ClassCastException.
        return (SnmpV1Trap) msgDecoder.decode(false);
    }

    /**
     * Encodes SnmpV1Trap object to a byte array.
     * 
     * @param v1Trap
     *            to be encoded
     * @return a byte array which contains the encoded SnmpV1Trap
     * @throws SnmpEncodingException
     */
    public static byte[] encodeV1Trap(SnmpV1Trap v1Trap) throws SnmpEncodingException
    {
        BerEncoder encoder = new BerEncoder();

        encoder.encodeV1TrapMessage(v1Trap, v1Trap.getCommunity());

        byte[] data = encoder.getBuffer();
        int len = encoder.getLength();

        // Only the first len bytes are copied, so the returned array's length equals the encoded
        // length.
        byte[] truncArray = new byte[len];
        System.arraycopy(data, 0, truncArray, 0, len);

        return truncArray;
    }

    /**
     * Returns the enterprise OID.
     * 
     * @return the enterprise OID
     */
    public SnmpOID getEnterprise()
    {
        return enterprise;
    }

    /**
     * Sets the enterprise OID.
     * 
     * @param enterprise
     *            the enterprise OID
     */
    public void setEnterprise(SnmpOID enterprise)
    {
        // A copy is stored, so later changes to the caller's OID do not reach this trap.
        this.enterprise = new SnmpOID(enterprise);
    }

    /**
     * Sets the enterprise OID.
     * 
     * @param enterprise
     *            the enterprise OID
     */
    public void setEnterprise(String enterprise)
    {
        this.enterprise = new SnmpOID(enterprise);
    }

    /**
     * Returns the IP address.
     * 
     * @return the IP address, the local host address by default
     */
    public SnmpIpAddress getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Returns the Trap sender IP address. It may be different from the IP
     * address in SNMP-Trap-PDU, Agent-Addr.
     * @return the Trap sender IP address
     */
    public InetAddress getTrapSenderIpAddress()
    {
        return trapSenderIpAddress;
    }

    /**
     * Sets the Trap sender IP address. It may be different from the IP
     * address in SNMP-Trap-PDU, Agent-Addr.
     * @param newTrapSenderIpAddress
     */
    public void setTrapSenderIpAddress(InetAddress newTrapSenderIpAddress)
    {
        this.trapSenderIpAddress = newTrapSenderIpAddress;
    }

    /**
     * Sets the IP address.
     * 
     * @param ipAddr
     *            the IP address
     */
    public void setIpAddress(SnmpIpAddress ipAddr)
    {
        this.ipAddress = ipAddr;
    }

    /**
     * Sets the IP address.
     * 
     * @param ipAddr
     *            the IP address
     */
    public void setIpAddress(String ipAddr)
    {
        this.ipAddress = new SnmpIpAddress(ipAddr);
    }

    /**
     * Sets the IP address.
     * 
     * @param ipAddr
     *            the IP address
     */
    public void setIpAddress(InetAddress ipAddr)
    {
        this.ipAddress = new SnmpIpAddress(ipAddr.getHostAddress());
    }

    /**
     * Returns the generic type.
     * 
     * @return the generic type
     */
    public int getGeneric()
    {
        return generic;
    }

    /**
     * Returns the generic type string.
     * 
     * @return generic type string
     */
    public String getGenericString()
    {
        // Valid only for 0 to 6, e.g. 6 gives "enterpriseSpecific". Negative values or values of 7
        // and up return null.
        if (generic >= 0)
        {
            if (generic < genericNames.length)
            {
                return genericNames[this.generic];
            }
        }
        return null;
    }

    /**
     * Sets the generic trap type. If the generic type is less than 6, the
     * specific type will be set to 0.
     * 
     * @param generic
     *            the generic trap type
     */
    public void setGeneric(int generic)
    {
        this.generic = generic;

        // Generic types 0 to 5 are standard traps and carry no specific code. Call setSpecific
        // after setGeneric: setSpecific(5) followed by setGeneric(2) leaves specific at 0.
        if (this.generic < 6)
        {
            this.specific = 0;
        }
    }

    /**
     * This array is indexed by the generic value, so its order must stay the same as the trap type
     * constants 0 to 6.
     */
    private final static String[] genericNames =
    {
        "coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure",
        "egpNeighborLoss", "enterpriseSpecific"
    };

    /**
     * Returns the specific trap type.
     * 
     * @return the specific trap type
     */
    public int getSpecific()
    {
        return specific;
    }

    /**
     * Sets the specific trap type. If the specific type is greater than zero,
     * the generic type is set to 6.
     * 
     * @param specific
     *            the specific trap type
     */
    public void setSpecific(int specific)
    {
        this.specific = specific;

        // A positive specific code implies an enterprise-specific trap. A zero or negative code
        // leaves generic unchanged.
        if (specific > 0)
        {
            this.generic = 6;
        }
    }

    /**
     * Returns uptime value at the time of sending this trap.
     * The timestamp is represented in 1/100 seconds.
     * 
     * @return uptime value
     */
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Sets uptime value at the time of sending this trap.
     * The timestamp is represented in 1/100 seconds.
     * 
     * @param timestamp
     *            uptime value
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Returns uptime value at the time of sending this trap, in elapsed time
     * format.
     * 
     * @return uptime value in elapsed time format
     */
    public String getTimestampString()
    {
        // The timestamp is in hundredths of a second, so multiplying by 10 gives milliseconds. For
        // example, 12345 becomes 123450 (123.45 s).
        return "" + (new ElapsedTime(timestamp * 10));
    }

    /**
     * Returns community string contained by this message.
     * 
     * @return community string
     */
    public String getCommunity()
    {
        return community;
    }

    /**
     * Sets community string for this message.
     * 
     * @param community
     *            to set
     */
    public void setCommunity(String community)
    {
        this.community = community;
    }

    /**
     * Returns an array of <code>SnmpVarBind</code> in this Trap.
     * 
     * @return an array of <code>SnmpVarBind</code>
     * @see SnmpVarBind
     */
    public SnmpVarBind[] getVariables()
    {
        return getVarBinds();
    }

    /**
     * Returns type code.
     * 
     * @return type code
     */
    public int getType()
    {
        return -92;
    }

    /**
     * Returns type name.
     * 
     * @return type name
     */
    public String getTypeString()
    {
        return "V1Trap";
    }


    /**
     * Converts this SNMPv1 Trap object to SNMPv2Trap object. The variable
     * bindings of this trap are always included. If varBindsAlso argument is
     * true, the snmpTrapAddress, snmpTrapCommunity and snmpTrapEnterprise
     * variable bindings are added as well, unless already present.
     * 
     * @param varBindsAlso
     *            also include the address, community and enterprise variable
     *            bindings
     * @return SnmpTrap object from this
     */
    public SnmpTrap toV2Trap(boolean varBindsAlso)
    {
        SnmpTrap trap;
        SnmpOID trapOid = null;
        // For an enterprise-specific trap, the v2 OID is enterprise.0.specific. For example,
        // enterprise .1.3.6.1.4.1.9 with specific 3 gives .1.3.6.1.4.1.9.0.3. The enterprise is
        // copied first so that append does not change this trap's own OID.
        if (generic == 6)
        {
            trapOid = new SnmpOID(this.enterprise);
            trapOid.append(new long[]
            { 0, specific });
        }
        else
        {
            // Only generic values 0 to 5 have a map entry.
            trapOid = new SnmpOID((SnmpOID) trapOidMap.get(generic));
        }

        trap = new SnmpTrap(timestamp, trapOid, this.varBinds.toArray());

        if (varBindsAlso)
        {
            // has[j] records whether v1ToV2Oids[j] is already present, so its size must equal
            // v1ToV2Oids.length.
            boolean[] has = new boolean[3];
            for (int i = 0; i < this.varBinds.size(); i++)
            {
                SnmpVarBind vb = this.varBinds.get(i);
                for (int j = 0; j < v1ToV2Oids.length; j++)
                {
                    // Only names are compared. An existing binding with any value stops the
                    // default one from being added, and duplicate names are harmless.
                    boolean isEqual = vb.getName().equals(v1ToV2Oids[j]);
                    if (isEqual)
                    {
                        has[j] = true;
                    }
                }
            }
            for (int i = 0; i < has.length; i++)
            {
                if (!has[i])
                {
                    SnmpDataType varValue = null;
                    // The case numbers follow the order of v1ToV2Oids: address, community,
                    // enterprise.
                    switch (i)
                    {
                        case 0:
                            varValue = this.ipAddress;
                            break;

                        case 1:
                            varValue = new SnmpOctetString(this.community);
                            break;

                        case 2:
                            varValue = this.enterprise;
                            break;
                    }
                    // SnmpVarBind copies the value, so the v2 trap does not share ipAddress or
                    // enterprise with this trap.
                    trap.addVarBind(new SnmpVarBind(new SnmpOID(v1ToV2Oids[i]), varValue));
                }
            }
        }

        // The v2 source address comes from the agent address field, not from trapSenderIpAddress.
        trap.setIpAddress(this.ipAddress.toString());

        return trap;
    }

    /**
     * These OIDs name the bindings added by toV2Trap(true). A binding whose name equals one of
     * them counts as already present.
     */
    static final SnmpOID snmpTrapAddressOid = new SnmpOID(".1.3.6.1.6.3.18.1.3.0"),
            snmpTrapCommunityOid = new SnmpOID(".1.3.6.1.6.3.18.1.4.0");
    final static SnmpOID[] v1ToV2Oids =
    {
        snmpTrapAddressOid, snmpTrapCommunityOid, SnmpTrap.SNMP_TRAP_ENTERPRISE_OID
    };

    /**
     * Converts this SNMPv1 Trap object to SNMPv2Trap object, without adding
     * the address, community and enterprise variable bindings.
     * 
     * @return SnmpTrap object from this
     */
    public SnmpTrap toV2Trap()
    {
        return toV2Trap(false);
    }

    /**
     * Clones this SnmpV1Trap object.
     * 
     * @return cloned SnmpV1Trap object
     */
    public SnmpDataType copy()
    {
        return new SnmpV1Trap(this);
    }

    /**
     * Encodes this <code>SnmpV1Trap</code> to a <code>BerEncoder</code>.
     * 
     * @param encoder
     * @return length of encoding
     * @throws SnmpEncodingException
     *             if encoding fails
     * @see #SnmpV1Trap
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException
    {
        return encoder.encodeV1Trap(this);
    }

    /**
     * Returns the String representation of this SNMPv1 Trap.
     * 
     * @return string representation of this SNMPv1 Trap
     */
    public String toString()
    {
        String s = "";

        // part 1, message common header
        s += "Community:\t\t" + StringUtil.convertNull(community) + "\r\n";
        // part 2
        s += "Enterprise OID:\t\t" + getEnterprise() + "\r\n";
        s += "Ip Address:\t\t" + getIpAddress() + "\r\n";
        s += "Generic:\t\t" + getGenericString() + "\r\n";
        s += "Specific:\t\t" + getSpecific() + "\r\n";
        s += "TimeStamp:\t\t" + getTimestampString() + "\r\n";

        SnmpVarBind v;
        int size = getVarBindCount();
        for (int i = 0; i < size; i++)
        {
            v = getVarBind(i);
            s += v.toString() + "\r\n";
        }

        return s;
    }
}
