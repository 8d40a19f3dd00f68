package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringUtil;

public abstract class SnmpV2Notification extends SnmpPdu {

	public static final SnmpOID SYS_UP_TIME_OID = new SnmpOID(".1.3.6.1.2.1.1.3.0");
	public static final SnmpOID SNMP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
	public static final SnmpOID SNMP_TRAP_ENTERPRISE_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0");
	public static final SnmpOID COLD_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
	public static final SnmpOID WARM_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.2");
	public static final SnmpOID LINK_DOWN_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
	public static final SnmpOID LINK_UP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.4");
	public static final SnmpOID AUTHENTICATION_FAILURE_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.5");
	public static final SnmpOID EGPNEIGHBOR_LOSS_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.6");



    /**
     *  Constructs a SnmpV2Notification packet.
     */
    SnmpV2Notification() {
        EvalTimer.go();
        // Evaluation period check: valid only within the window after the build timestamp
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if(elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
	

    /**
     *  Constructs a SnmpV2Notification packet with the trap PDU structure. The first
     *  and second items should be sysUpTime and snmpTrapOID.0
     *  OID. Application can optionally provide additional information with "objects"
     *  argument.
     *
     *  @param timeticks The value of sysUpTime.0 variable in the PDU. This represents the
     *  number of timeticks from the start (or reset) of the SNMP agent.
     *  @param trapOid The value of the snmpTrapOID.0 variable in the PDU. This indicates
     *  the type of the trap.
     *  @param objects Additional information provided in the trap PDU. An array of SnmpVarBind
     *  objects.
     */
    public SnmpV2Notification(long timeticks, SnmpOID trapOid, SnmpVarBind objects[]) {
        this();
        // The binding order is fixed: sysUpTime.0 at index 0 and snmpTrapOID.0 at index 1.
        // getSysUpTime(), getSnmpTrapOID(), getObjects() and toV1Trap() read those indexes.
        removeAllVarBinds();
        SnmpTimeTicks stt = new SnmpTimeTicks(timeticks);
        SnmpVarBind svb = new SnmpVarBind(SYS_UP_TIME_OID, stt);
        addVarBind(svb);
        svb = new SnmpVarBind(SNMP_TRAP_OID, trapOid);
        addVarBind(svb);
        addVarBinds(objects);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if(elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
	
    /**
     *  Constructs a SnmpV2Notification packet with the trap PDU structure. The first
     *  and second items should be sysUpTime and snmpTrapOID.0
     *  OID.
     *
     *  @param timeticks The value of sysUpTime.0 variable in the PDU. This represents the
     *  number of timeticks from the start (or reset) of the SNMP agent.
     *  @param trapOid The value of the snmpTrapOID.0 variable in the PDU. This indicates
     *  the type of the trap.
     */
    public SnmpV2Notification(long timeticks, SnmpOID trapOid) {
        this(timeticks, trapOid, null);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if(elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

	/**
	 *  Constructs a SnmpV2Notification packet.
	 *  @param source The source SnmpV2Notification packet.
	 */
	public SnmpV2Notification(SnmpV2Notification source) {
		super(source);
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if(elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}
	
	/**
	 * Returns the sysUpTime.0 (the number of timeticks in 1/100 seconds since the SNMP agent
	 * was started) item from this trap PDU.
	 * @return the sysUpTime.0 item from this trap PDU.
	 */
	public long getSysUpTime() {
		// The first binding is assumed to be sysUpTime.0 whatever its name, and an empty PDU makes
		// this get fail.
		SnmpVarBind svb = (SnmpVarBind)varBinds.get(0);
		SnmpDataType var = svb.getValue();
		// The cases are the SNMP type tags 67 (TimeTicks), 66 (Gauge32) and 2 (INTEGER). Any other
		// type is accepted only if its text is all digits, otherwise SnmpException is thrown.
		switch(var.getType()) {
			case 67:
				return ((SnmpUInt)var).getValue();
			case 66:
				return ((SnmpUInt)var).getValue();
			case 2:
				return ((SnmpInt)var).getValue();
		}
		String uptime = var.toString();
		if(StringUtil.isDigit(uptime)) {
			return Long.parseLong(uptime);
		} else {
			throw new SnmpException("Unknown sysUpTime object");
		}
	}
	
	/**
	 * Sets the sysUpTime.0 (the number of timeticks in 1/100 seconds since the SNMP system 
	 * was started) item in this trap PDU.
	 * @param sysUpTime The sysUpTime.0 item of this trap PDU.
	 */
	public void setSysUpTime(long sysUpTime) {
		// This overwrites the value of the first binding without checking its name.
		SnmpVarBind svb = (SnmpVarBind)varBinds.get(0);
		svb.setValue(new SnmpTimeTicks(sysUpTime));
	}
	
	
	/**
	 *  Returns sysUpTime.0 (the number of timeticks in 1/100 seconds since the SNMP agent
     *  was started) item from this trap PDU as a time string.
	 *  @return the sysUpTime.0 item from this trap PDU.
	 */
	public String getSysUpTimeString() {
		return SnmpTimeTicks.getTimeString(getSysUpTime());		
	}
	
	/**
	 * Returns snmpTrapOID.0 item from this trap PDU.
	 * @return snmpTrapOID.0 item from this trap PDU.
	 */
	public SnmpOID getSnmpTrapOID() {
		// With fewer than two bindings this returns null rather than failing.
		if(varBinds.size() <= 1) {
			return null;
		}
		SnmpVarBind svb = (SnmpVarBind)varBinds.get(1);
		SnmpDataType value = svb.getValue();
		// Tag 6 is OBJECT IDENTIFIER. Any other value is re-parsed from its text.
		if(value.getType() == 6) {
			return (SnmpOID)value;	    	
		} else {
			return new SnmpOID(value.toString());
		}
	}
	
	/**
	 * Returns additional information provided in this trap PDU except sysUpTime.0 and snmpTrapOID.0
	 * items. 
	 * @return additional information provided in this trap PDU. Each item is packed in form of
	 * SnmpVarBind object. 
	 */
    public SnmpVarBind[] getObjects() {
    	// Requires at least two bindings, since a smaller count gives a negative array size.
    	// Exactly two gives an empty array.
    	SnmpVarBind objects[] = new SnmpVarBind[varBinds.size() - 2];
    	for(int i = 0; i < objects.length; i++) {
    		objects[i] = (SnmpVarBind)varBinds.get(i + 2);
    	}
    	return objects;
    }

	/**
	 * Returns the IP address of the remote node which sends this trap packet.
	 * @return the IP address of the remote node which sends this trap packet.
	 */
	@Override
	public String getIpAddress() {
		return sourceAddress;
	}
	
	/**
	 * Sets the IP address of the remote node which sends this trap packet.
	 * @param ipAddress the IP address of the remote node which sends this trap packet.
	 */
	@Override
	public void setIpAddress(String ipAddress){
		sourceAddress = ipAddress;
	}

	public void setIpAddress(InetAddress ipAddress) {
		// getHostAddress() gives the textual IP literal, not a host name. A null address throws.
		sourceAddress = ipAddress.getHostAddress();
	}

	/**
	 * Returns a human readable form of the variable bindings in this trap packet.
	 */
	@Override
	public String toString() {
		String ret = "";
		ret += "Community:\t\t" + StringUtil.convertNull(community) + "\r\n";
		ret += "sysUpTime.0:\t\t" + getSysUpTimeString() + "\r\n";
		ret += "snmpTrapOID.0:\t\t" + getSnmpTrapOID() + "\r\n";
		// The guard keeps getObjects() from running when there are no extra bindings.
		if(getVarBindCount() > 2){
			SnmpVarBind objects[] = getObjects();
			for(int i = 0; i < objects.length; i++) {
				ret += objects[i].toString() + "\r\n";
			}
		}
        return ret;
	}

    /**
     * Maps the standard SNMPv2 trap OIDs to the SNMPv1 generic-trap numbers 0 to 5 that toV1Trap()
     * uses.
     */
    static final Hashtable genericTrapCodes = new Hashtable();
    static final SnmpOID SNMP_TRAPS_OID;

    static {
        genericTrapCodes.put(COLD_START_TRAP_OID, new Integer(0));
        genericTrapCodes.put(WARM_START_TRAP_OID, new Integer(1));
        genericTrapCodes.put(LINK_DOWN_TRAP_OID, new Integer(2));
        genericTrapCodes.put(LINK_UP_TRAP_OID, new Integer(3));
        genericTrapCodes.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        genericTrapCodes.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));

        SNMP_TRAPS_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5");
    }


    /**
     * Converts this SNMPv2 notification to a SNMPv1 trap. If snmpTrapOID is not one of the
     * generic traps then resulting PDU will be enterpriseSpecific (6) and specific field will
     * be the last sub-identifier of snmpTrapOID.
     * @return a SNMPv1 trap. 
     */
    public SnmpV1Trap toV1Trap() {
        // The v1 trap gets this notification's own source address.
        return toV1Trap(getIpAddress());
    }

    /**
     * Converts this SNMPv2 notification to a SNMPv1 trap. If snmpTrapOID is not one of the
     * generic traps then resulting PDU will be enterpriseSpecific (6) and specific field will
     * be the last sub-identifier of snmpTrapOID.
     * @param ipAddress set the IP address of the resulting SnmpV1Trap object
     * @return a SNMPv1 trap. 
     */
    public SnmpV1Trap toV1Trap(String ipAddress) {
        SnmpV1Trap trap = null;
        SnmpVarBind[] objects = getObjects();
        int specificCode = 0;
        boolean skipped[] = new boolean[objects.length];
        // This value must already be an SnmpOID. Unlike getSnmpTrapOID(), it is not converted from
        // another type, so any other value makes the cast fail.
        SnmpOID trapOID = (SnmpOID)varBinds.get(1).getValue();

        // The lookup finds a generic code only if SnmpOID compares equal by value to the keys put
        // in below.
        Integer genericCode = (Integer)genericTrapCodes.get(trapOID);
        if(genericCode == null) {
            // A non-generic trap OID is split into enterprise and specific code. When the
            // next-to-last sub-identifier is 0, both it and the last are dropped, so
            // .1.3.6.1.4.1.9.0.5 gives enterprise .1.3.6.1.4.1.9 and specific 5. Otherwise only
            // the last is dropped, so .1.3.6.1.4.1.9.7 gives the same enterprise and specific 7.
            if(trapOID.get(trapOID.getLength() - 2) == 0) {
                trap = new SnmpV1Trap(trapOID.suboid(0, trapOID.getLength() - 2));
            } else {
                trap = new SnmpV1Trap(trapOID.suboid(0, trapOID.getLength() - 1));
            }
            specificCode = (int)trapOID.get(trapOID.getLength() - 1);
        }

        for(int i = 0; i < objects.length; i++) {
            // trap is still null only for the generic traps, so only they take their enterprise
            // from the first snmpTrapEnterprise.0 binding. That binding is then left out of the v1
            // bindings. For other traps it is copied like any other object.
            if(trap == null && objects[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID)) {
                trap = new SnmpV1Trap((SnmpOID)objects[i].getValue());
                skipped[i] = true;
            } else if(objects[i].getValue().getType() == 70) {
                // Counter64 values cannot be carried in a SNMPv1 trap
                skipped[i] = true;
            }
        }
        // This is the fallback enterprise for a generic trap that carries no snmpTrapEnterprise.0
        // binding.
        if(trap == null) {
            trap = new SnmpV1Trap(SNMP_TRAPS_OID);
        }
        for(int i = 0; i < objects.length; i++) {
            if(!skipped[i]) {
                trap.addVarBind(objects[i]);
            }
        }

        // The timestamp is read from the text of the first binding. When that text is not numeric,
        // the v1 trap keeps whatever timestamp it already had.
        String timestamp = varBinds.get(0).getValue().toString();
        if(StringUtil.isNumeric(timestamp)) {
            trap.setTimestamp(Long.parseLong(timestamp));
        }
        trap.setIpAddress(ipAddress);
        // Generic 6 is enterpriseSpecific, and only that case carries a specific code.
        if(genericCode == null) {
            trap.setSpecific(specificCode);
            trap.setGeneric(6);
        } else {
            trap.setGeneric(genericCode.intValue());
        }
        trap.setCommunity(getCommunity());

        return trap;
    }
}
