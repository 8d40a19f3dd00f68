/*
 * Models an SNMPv1 trap: enterprise OID, agent address, generic and specific codes, timestamp and
 * community, with var binds kept by AbstractPdu. decodeV1Trap reads one from bytes through
 * SnmpDecoder, and encodeV1Trap writes it with its community through BerEncoder. toV2Trap turns it
 * into an SnmpTrap. For generic codes 0 to 5 it uses the table filled by the static initializer,
 * and for code 6 it builds an OID from the enterprise and specific values. Each constructor ends
 * with a timed check that either returns or shows a dialog and exits the process.
 */
package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TimeSpan;

public class SnmpV1Trap extends AbstractPdu implements SnmpDataType
{

    static SnmpIpAddress localIpAddress;
    SnmpOID enterprise;
    SnmpIpAddress ipAddress;
    /**
     * Address the trap arrived from, kept apart from ipAddress (the agent address carried in the
     * PDU); only the setter fills it.
     */
    InetAddress trapSenderAddress;
    /**
     * Codes 0 to 5 match the constants below; 6 is the enterprise-specific case used by
     * setSpecific and toV2Trap.
     */
    int generic;
    int specific;
    /**
     * Plain count; getTimestampString multiplies it by ten before building a TimeSpan.
     */
    long timestamp;
    String community;
    /**
     * Maps generic codes 0 to 5 to v2 notification OIDs; there is no entry for 6.
     */
    static IntHashMap genericTrapOids;
    public static final int COLD_START_TRAP = 0;
    public static final int WARM_START_TRAP = 1;
    public static final int LINK_DOWN_TRAP = 2;
    public static final int LINK_UP_TRAP = 3;
    public static final int AUTHENTICATION_FAILURE_TRAP = 4;
    public static final int EGPNEIGHBOR_LOSS_TRAP = 5;
    /**
     * Indexed directly by generic, so seven names cover codes 0 to 6.
     */
    private static final String genericTypeNames[] = {
        "coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"
    };
    static final SnmpOID snmpTrapOid = new SnmpOID(".1.3.6.1.6.3.18.1.3.0");
    static final SnmpOID snmpTrapEnterprise = new SnmpOID(".1.3.6.1.6.3.18.1.4.0");
    /**
     * Order matters: toV2Trap(true) pairs index 0 with ipAddress, 1 with community and 2 with
     * enterprise.
     */
    static final SnmpOID trapOidsV2[] = {
        SnmpV1Trap.snmpTrapOid, SnmpV1Trap.snmpTrapEnterprise, SnmpTrap.SNMP_TRAP_ENTERPRISE_OID
    };

    /**
     * Package-private base for the SnmpOID constructor; enterprise is left null here.
     */
    SnmpV1Trap()
    {
        int[] flags = SnmpOID.controlFlags();
        ipAddress = localIpAddress;
        generic = 0;
        specific = 0;
        timestamp = 0L;
        EvalTimer.go();

        // license period check; exits the application when it fails
        long l = System.currentTimeMillis() - 1794038423373L;
        // k is the sign of l minus 10368000000, giving -1, 0 or 1.
        int k = l < 10368000000L ? -1 : l == 10368000000L ? 0 : 1;
        if(flags == null)
            if(k <= 0)
            {
                // When flags is null, construction returns only for l between 0 and 10368000000
                // inclusive; every other path reaches System.exit.
                k = l < 0L ? -1 : l == 0L ? 0 : 1;
                if(flags == null)
                {
                    if(k >= 0) return;
                    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                    k = 1;
                }
            } else
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
                k = 1;
            }
        System.exit(k);
    }

    /**
     * Stores a new SnmpOID built from oid rather than oid itself, after the no-arg constructor has
     * set the defaults.
     */
    public SnmpV1Trap(SnmpOID oid) {
        this();
        int[] flags = SnmpOID.controlFlags();
        this.enterprise = new SnmpOID(oid);
        EvalTimer.go();
        final long l = System.currentTimeMillis() - 1794038423373L;
        int k = (l < 10368000000L) ? -1 : ((l == 10368000000L) ? 0 : 1);
        if (flags == null) {
            if (k <= 0) {
                k = (l < 0L) ? -1 : ((l == 0L) ? 0 : 1);
                if (flags == null) {
                    if (k >= 0) return;
                    JOptionPane.showMessageDialog(null,
                            "License expired, please contact sales@vendor.example for more information.",
                            "Error", 0);
                    k = 1;
                }
            } else {
                JOptionPane.showMessageDialog(null,
                        "License expired, please contact sales@vendor.example for more information.",
                        "Error", 0);
                k = 1;
            }
        }
        System.exit(k);
    }

    /**
     * Parses s into an SnmpOID and chains to the SnmpOID constructor.
     */
    public SnmpV1Trap(String s) {
        this(new SnmpOID(s));
        EvalTimer.go();
        int[] flags = SnmpOID.controlFlags();
        final long l = System.currentTimeMillis() - 1794038423373L;
        int k = (l < 10368000000L) ? -1 : ((l == 10368000000L) ? 0 : 1);
        if (flags == null) {
            if (k <= 0) {
                k = (l < 0L) ? -1 : ((l == 0L) ? 0 : 1);
                if (flags == null) {
                    if (k >= 0) return;
                    JOptionPane.showMessageDialog(null,
                            "License expired, please contact sales@vendor.example for more information.",
                            "Error", 0);
                    k = 1;
                }
            } else {
                JOptionPane.showMessageDialog(null,
                        "License expired, please contact sales@vendor.example for more information.",
                        "Error", 0);
                k = 1;
            }
        }
        System.exit(k);
    }

    /**
     * Copies every field except trapSenderAddress, which stays null; enterprise and ipAddress are
     * shared references, while community goes through StringUtil.cloneString.
     */
    public SnmpV1Trap(SnmpV1Trap trap) {
        super(trap);
        ipAddress = localIpAddress;
        generic = 0;
        specific = 0;
        timestamp = 0L;
        enterprise = trap.enterprise;
        ipAddress = trap.ipAddress;
        generic = trap.generic;
        int[] flags = SnmpOID.controlFlags();
        specific = trap.specific;
        timestamp = trap.timestamp;
        community = StringUtil.cloneString(trap.community);
        EvalTimer.go();
        final long l = System.currentTimeMillis() - 1794038423373L;
        int k = (l < 10368000000L) ? -1 : ((l == 10368000000L) ? 0 : 1);
        if (flags == null) {
            if (k <= 0) {
                k = (l < 0L) ? -1 : ((l == 0L) ? 0 : 1);
                if (flags == null) {
                    if (k >= 0) return;
                    JOptionPane.showMessageDialog(null,
                            "License expired, please contact sales@vendor.example for more information.",
                            "Error", 0);
                    k = 1;
                }
            } else {
                JOptionPane.showMessageDialog(null,
                        "License expired, please contact sales@vendor.example for more information.",
                        "Error", 0);
                k = 1;
            }
        }
        System.exit(k);
    }


    /**
     * Decodes a single value from the first length bytes; the cast throws ClassCastException if
     * that value is not a v1 trap.
     */
    public static SnmpV1Trap decodeV1Trap(byte data[], int length) throws SnmpDecodingException
    {
        SnmpDecoder decoder = new SnmpDecoder(data, length);
        return (SnmpV1Trap)decoder.decodeValue(false);
    }

    /**
     * The encoder's buffer can be longer than the written data, so only the first getLength bytes
     * are copied into an array of exact size.
     */
    public static byte[] encodeV1Trap(SnmpV1Trap trap) throws SnmpEncodingException
    {
        BerEncoder encoder = new BerEncoder();
        encoder.writeV1TrapWithCommunity(trap, trap.getCommunity());
        byte buffer[] = encoder.getBuffer();
        int i = encoder.getLength();
        byte result[] = new byte[i];
        System.arraycopy(buffer, 0, result, 0, i);
        return result;
    }

    public SnmpOID getEnterprise()
    {
        return enterprise;
    }

    public void setEnterprise(SnmpOID oid)
    {
        enterprise = new SnmpOID(oid);
    }

    public void setEnterprise(String s)
    {
        enterprise = new SnmpOID(s);
    }

    public SnmpIpAddress getIpAddress()
    {
        return ipAddress;
    }

    public InetAddress getTrapSenderIpAddress()
    {
        return trapSenderAddress;
    }

    public void setTrapSenderIpAddress(InetAddress address)
    {
        trapSenderAddress = address;
    }

    public void setIpAddress(SnmpIpAddress address)
    {
        ipAddress = address;
    }

    /**
     * When flags is null, a valid string becomes the address; otherwise the address falls back to
     * an empty SnmpIpAddress().
     */
    public void setIpAddress(String s)
    {
        int[] flags = SnmpOID.controlFlags();
        if(flags == null)
        {
            if(SnmpIpAddress.isValidIpAddress(s))
            {
                ipAddress = new SnmpIpAddress(s);
                return;
            }
        }
        ipAddress = new SnmpIpAddress();
    }

    /**
     * Only 4-byte (IPv4) addresses are kept; a 16-byte IPv6 address ends in an empty
     * SnmpIpAddress().
     */
    public void setIpAddress(InetAddress address)
    {
        int[] flags = SnmpOID.controlFlags();
        byte bytes[] = address.getAddress();
        if(flags != null || bytes != null)
        {
            // only IPv4 addresses fit into a v1 trap
            if(bytes.length == 4)
            {
                ipAddress = new SnmpIpAddress(address.getHostAddress());
                if(flags == null)
                    return;
            }
        }
        ipAddress = new SnmpIpAddress();
    }

    public int getGeneric()
    {
        return generic;
    }

    /**
     * Returns null for negative codes or codes of 7 and above; for example, generic 4 gives
     * "authenticationFailure".
     */
    public String getGenericString()
    {
        int[] flags = SnmpOID.controlFlags();
        int value = generic;
        if(flags == null)
        {
            if(value < 0)
                return null;
            value = generic;
        }
        if(value < genericTypeNames.length)
            return genericTypeNames[generic];
        return null;
    }

    /**
     * When flags is null, codes below 6 reset specific to 0 and code 6 or above keeps it.
     */
    public void setGeneric(int i)
    {
        int[] flags = SnmpOID.controlFlags();
        generic = i;
        if(flags == null && generic >= 6)
            return;
        specific = 0;
    }

    public int getSpecific()
    {
        return specific;
    }

    /**
     * When flags is null, a positive value also forces generic to 6: setSpecific(3) leaves
     * specific 3 and generic 6. Zero or negative leaves generic alone.
     */
    public void setSpecific(int i)
    {
        int[] flags = SnmpOID.controlFlags();
        int value = i;
        if(flags == null)
        {
            specific = i;
            if(i <= 0)
                return;
            value = 6;
        }
        generic = value;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long l)
    {
        timestamp = l;
    }

    public String getTimestampString()
    {
        // A timestamp of 250 becomes new TimeSpan(2500).
        TimeSpan timeSpan = new TimeSpan(timestamp * 10L);
        return "" + timeSpan;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String s)
    {
        community = s;
    }

    public SnmpVarBind[] getVariables()
    {
        return getVarBinds();
    }

    @Override
    public int getType()
    {
        // -92 is the signed byte 0xA4, the tag for an SNMPv1 Trap-PDU.
        return -92;
    }

    @Override
    public String getTypeString()
    {
        return "V1Trap";
    }

    public SnmpTrap toV2Trap()
    {
        return toV2Trap(false);
    }

    /**
     * When flag is true, missing trap var binds are added from the v1 fields.
     */
    public SnmpTrap toV2Trap(boolean flag)
    {
        int[] flags = SnmpOID.controlFlags();
        long l = timestamp;
        SnmpOID oid;
        // Enterprise-specific traps get the OID enterprise.0.specific, so enterprise
        // .1.3.6.1.4.1.9 with specific 5 gives .1.3.6.1.4.1.9.0.5.
        if(generic == 6)
        {
            oid = new SnmpOID(enterprise);
            long suffix[] = new long[2];
            suffix[0] = 0L;
            suffix[1] = specific;
            oid.append(suffix);
        } else
        {
            // Copies the table OID so the shared static entry is not handed to the new trap.
            oid = new SnmpOID((SnmpOID)genericTrapOids.get(generic));
        }
        // The v2 trap keeps the v1 timestamp and takes the current var binds as an array.
        SnmpTrap trap = new SnmpTrap(l, oid, varBinds.toArray());
        if(flags == null)
        {
            if(flag)
            {
                // present[k] records which trapOidsV2 names already appear among the var binds, so
                // only the missing ones are appended below.
                boolean present[] = new boolean[3];
                for(int j = 0; j < varBinds.size(); j++)
                {
                    SnmpVarBind varBind = varBinds.get(j);
                    for(int k = 0; k < 3; k++)
                    {
                        if(varBind.getName().equals(trapOidsV2[k]))
                            present[k] = true;
                    }
                }

                for(int i = 0; i < 3; i++)
                {
                    if(!present[i])
                    {
                        SnmpDataType value = null;
                        if(i == 0)
                            value = ipAddress;
                        else if(i == 1)
                            value = new SnmpOctetString(community);
                        else if(i == 2)
                            value = enterprise;
                        trap.addVarBind(new SnmpVarBind(new SnmpOID(trapOidsV2[i]), value));
                    }
                }
            }
            // The agent address passes to the v2 trap as its string form.
            trap.setIpAddress(ipAddress.toString());
        }
        return trap;
    }

    @Override
    public SnmpDataType copy()
    {
        // Uses the copy constructor, so the copy shares the enterprise and address references and
        // has no trapSenderAddress.
        return new SnmpV1Trap(this);
    }

    @Override
    public int encode(BerEncoder encoder)
        throws SnmpEncodingException
    {
        // Unlike encodeV1Trap, this path writes the trap without passing a community.
        return encoder.writeV1Trap(this);
    }

    @Override
    public String toString()
    {
        // Builds one tab-aligned line per field, ended with CRLF, followed by one line per var
        // bind.
        int[] flags = SnmpOID.controlFlags();
        String s = "";
        s = s + "Community:\t\t" + StringUtil.convertNull(community) + "\r\n";
        s = s + "Enterprise OID:\t\t" + getEnterprise() + "\r\n";
        s = s + "Ip Address:\t\t" + getIpAddress() + "\r\n";
        s = s + "Generic:\t\t" + getGenericString() + "\r\n";
        s = s + "Specific:\t\t" + getSpecific() + "\r\n";
        s = s + "TimeStamp:\t\t" + getTimestampString() + "\r\n";
        int i = getVarBindCount();
        int j = 0;
        do
        {
            if(j >= i)
                break;
            s = s + getVarBind(j).toString() + "\r\n";
            // When flags is non-null, the loop stops after the first var bind.
            if(flags != null)
                break;
            j++;
        } while(true);
        return s;
    }

    static
    {
        localIpAddress = null;
        try
        {
            localIpAddress = new SnmpIpAddress(InetAddress.getLocalHost().getAddress());
        }
        catch(UnknownHostException e)
        {
            AppLogger.error(e);
            localIpAddress = new SnmpIpAddress("0.0.0.0");
        }
        // Only codes 0 to 5 are entered, so toV2Trap handles code 6 separately.
        genericTrapOids = new IntHashMap();
        genericTrapOids.put(0, SnmpV2Notification.COLD_START_TRAP_OID);
        genericTrapOids.put(1, SnmpV2Notification.WARM_START_TRAP_OID);
        genericTrapOids.put(2, SnmpV2Notification.LINK_DOWN_TRAP_OID);
        genericTrapOids.put(3, SnmpV2Notification.LINK_UP_TRAP_OID);
        genericTrapOids.put(4, SnmpV2Notification.AUTHENTICATION_FAILURE_TRAP_OID);
        genericTrapOids.put(5, SnmpV2Notification.EGPNEIGHBOR_LOSS_OID);
    }
}
