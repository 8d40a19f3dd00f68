package com.fenbetix.protocol.snmp;

import java.net.InetAddress;

import com.fenbetix.util.StringUtil;

/**
 * <code>SnmpV2Notification</code> is the abstract class encapsulating the
 * SNMPv2 Trap and the Inform PDU in SNMP protocol.
 * 
 * @see SnmpTrap
 */
public abstract class SnmpV2Notification extends SnmpPdu
{
    /**
     * The value type must be SnmpTimeTicks, which is 0x43.
     */
    public static final SnmpOID SYS_UP_TIME_OID = new SnmpOID(".1.3.6.1.2.1.1.3.0");
    /**
     * The value type must be SnmpOID, which is 0x06.
     */
    public static final SnmpOID SNMP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
    /**
     * The value type must be SnmpOID, which is 0x06.
     */
    public static final SnmpOID SNMP_TRAP_ENTERPRISE_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0");

    /*
     * List of standard notification OIDs (can be returned in SNMP-TRAP-OID.0)
     */
    /**
     * The cold start trap oid.
     */
    public static final SnmpOID COLD_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
    /**
     * The warm start trap oid.
     */
    public static final SnmpOID WARM_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.2");

    /**
     * The link down trap oid
     */
    public static final SnmpOID LINK_DOWN_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
    /**
     * The link up trap oid
     */
    public static final SnmpOID LINK_UP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.4");

    /**
     * The authentication failure trap oid
     */
    public static final SnmpOID AUTHENTICATION_FAILURE_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.5");

    /**
     * The EGP neighbor loss trap oid
     */
    public static final SnmpOID EGPNEIGHBOR_LOSS_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.6");

    SnmpV2Notification()
    {
    }

    /**
     * Constructs a SnmpV2Notification with the specified sysUpTime and
     * snmpTrapOID illustrating the type of the notification.
     * 
     * @param sysUpTime
     * @param snmpTrapOID
     * @see #COLD_START_TRAP_OID
     * @see #WARM_START_TRAP_OID
     */
    public SnmpV2Notification(long sysUpTime, SnmpOID snmpTrapOID, SnmpVarBind[] vbs)
    {
        this();

        // Clearing first guarantees that sysUpTime sits at index 0 and snmpTrapOID at index 1.
        // getSysUpTime, setSysUpTime, getSnmpTrapOID and getObjects all rely on these positions.
        removeAllVarBinds();

        SnmpTimeTicks upTime = new SnmpTimeTicks(sysUpTime);

        // add sysUpTime
        addVarBind(new SnmpVarBind(SYS_UP_TIME_OID, upTime));

        // add snmpTrapOID
        addVarBind(new SnmpVarBind(SNMP_TRAP_OID, snmpTrapOID));

        // add other variables if any
        addVarBinds(vbs);
    }

    /**
     * Constructs a SnmpV2Notification with the specified sysUpTime and
     * snmpTrapOID illustrating the type of the notification.
     * 
     * @param sysUpTime
     * @param snmpTrapOID
     * @see #COLD_START_TRAP_OID
     * @see #WARM_START_TRAP_OID
     */
    public SnmpV2Notification(long sysUpTime, SnmpOID snmpTrapOID)
    {
        this(sysUpTime, snmpTrapOID, null);
    }

    /**
     * Clones a <code>SnmpV2Notification</code> object.
     * 
     * @param pdu
     *            the <code>SnmpV2Notification</code> object to be cloned
     */
    public SnmpV2Notification(SnmpV2Notification pdu)
    {
        super(pdu);
    }

    /**
     * Returns the sysUpTime.
     * 
     * @return sys up time value, in 1/100 second since the agent starts
     */
    public long getSysUpTime()
    {
        long sysUpTime;

        // This assumes index 0 holds sysUpTime, as the constructor arranges.
        SnmpDataType val = varBinds.get(0).getValue();
        int valType = val.getType();

        // Besides TimeTicks (67 = 0x43), types 66 and 2 are accepted, read as SnmpUInt and
        // SnmpInt. Any other type throws SnmpException.
        if (valType == 67)
        {
            sysUpTime = ((SnmpUInt) val).getValue();
        }
        else if (valType == 66)
        {
            sysUpTime = ((SnmpUInt) val).getValue();
        }
        else if (valType == 2)
        {
            sysUpTime = ((SnmpInt) val).getValue();
        }
        else
        {
            throw new SnmpException("Unknown sysUpTime object");
        }

        return sysUpTime;
    }

    /**
     * Sets the sysUpTime.
     * 
     * @param sysUpTime
     *            in 1/100 second
     */
    public void setSysUpTime(long sysUpTime)
    {
        // Whatever type is at index 0 now, it is replaced with TimeTicks.
        varBinds.get(0).setValue(new SnmpTimeTicks(sysUpTime));
    }

    /**
     * Returns sysUpTime in elapsed time format as HH:MM:SS.MILS.
     * 
     * @return string representation of sysUpTime
     */
    public String getSysUpTimeString()
    {
        return SnmpTimeTicks.getTimeString(getSysUpTime());
    }

    /**
     * Returns the snmpTrapOID.
     * 
     * @return <code>null</code>if the notification is incomplete
     * @see #COLD_START_TRAP_OID
     * @see #WARM_START_TRAP_OID
     */
    public SnmpOID getSnmpTrapOID()
    {
        // With fewer than two bindings there is no snmpTrapOID, so null is returned.
        if (varBinds.size() > 1)
        {
            SnmpDataType val = varBinds.get(1).getValue();
            // An OID value (type 6) is returned as the stored object itself, not a copy. Any other
            // type is parsed from its string form.
            if (val.getType() == 6)
            {
                return (SnmpOID) val;
            }
            else
            {
                return new SnmpOID(val.toString());
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the array of <code>SnmpVarBind</code>.
     * 
     * @return array of <code>SnmpVarBind</code>, this array excludes the
     *         "sysUpTime.0" and "snmpTrapOID.0".
     */
    public SnmpVarBind[] getObjects()
    {
        // This needs at least two bindings. With fewer, the size is negative and
        // NegativeArraySizeException is thrown.
        SnmpVarBind[] objects = new SnmpVarBind[varBinds.size() - 2];

        for (int i = 0; i < objects.length; i++)
        {
            objects[i] = varBinds.get(i + 2);
        }

        return objects;
    }

    /**
     * Returns the IP address of the originating SNMP agent.
     * 
     * @return Source IP address
     */
    public String getIpAddress()
    {
        return sourceAddress;
    }

    /**
     * Sets the IP address of the originating SNMP agent.
     */
    public void setIpAddress(String ipAddress)
    {
        this.sourceAddress = ipAddress;
    }

    /**
     * Sets the IP address of the originating SNMP agent.
     */
    public void setIpAddress(InetAddress ipAddress)
    {
        this.sourceAddress = ipAddress.getHostAddress();
    }

    /**
     * Returns the String representation of this SNMPv2 Notification.
     * 
     * @return string representation of this SNMPv2 Notification
     */
    @Override
    public String toString()
    {
        String s = "";

        // part 1, message common header
        s += "Community:\t\t" + StringUtil.convertNull(community) + "\r\n";

        // part 2, pdu
        // snmp trap uptime
        s += "sysUpTime.0:\t\t" + getSysUpTimeString() + "\r\n";

        // snmp trap oid
        s += "snmpTrapOID.0:\t\t" + getSnmpTrapOID() + "\r\n";

        // snmp trap related objects
        if (this.getVarBindCount() > 2)
        {
            SnmpVarBind[] objs = getObjects();
            for (int i = 0; i < objs.length; i++)
            {
                s += objs[i].toString() + "\r\n";
            }
        }

        return s;
    }
}
