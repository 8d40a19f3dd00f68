/*
 * Models an SNMPv2 trap PDU whose first two variable bindings hold the uptime (TimeTicks) and the
 * trap OID, and converts it to an SnmpV1Trap. Each constructor refills a shared static table that
 * maps the six standard trap OIDs to generic codes 0–5. toV1Trap uses that table to choose between
 * a standard generic code and an enterprise-specific trap. It then rebuilds the v1 enterprise,
 * timestamp, agent address and binding list from this trap's bindings.
 */
package com.fenbetix.protocol.snmp;

import java.util.Hashtable;

public class SnmpTrap extends SnmpV2Notification
{

    /**
     * Shared by all instances and keyed by SnmpOID, so lookups depend on SnmpOID equality. Putting
     * the same six entries again on each construction leaves its contents unchanged.
     */
    static Hashtable trapOidMap = new Hashtable();

    SnmpTrap() {
        trapOidMap.put(COLD_START_TRAP_OID, new Integer(0));
        trapOidMap.put(WARM_START_TRAP_OID, new Integer(1));
        trapOidMap.put(LINK_DOWN_TRAP_OID, new Integer(2));
        trapOidMap.put(LINK_UP_TRAP_OID, new Integer(3));
        trapOidMap.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        trapOidMap.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));
        this.version = 1;
        // -89 matches the value getType returns for this class.
        setCommand(-89);
    }

    public SnmpTrap(long sysUpTime, SnmpOID trapOID, SnmpVarBind[] varBinds)
    {
        super(sysUpTime, trapOID, varBinds);
        trapOidMap.put(COLD_START_TRAP_OID, new Integer(0));
        trapOidMap.put(WARM_START_TRAP_OID, new Integer(1));
        trapOidMap.put(LINK_DOWN_TRAP_OID, new Integer(2));
        trapOidMap.put(LINK_UP_TRAP_OID, new Integer(3));
        trapOidMap.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        trapOidMap.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));
        setCommand(-89);
    }


    public SnmpTrap(long sysUpTime, SnmpOID trapOID)
    {
        // Passes a null binding array on to the three-argument constructor.
        this(sysUpTime, trapOID, null);
    }

    public int getType(){return -89;}
    public String getTypeString() {return "V2Trap";}

    static final SnmpOID snmpTrapsOid = new SnmpOID(".1.3.6.1.6.3.1.1.5");


    public SnmpV1Trap toV1Trap() {
        return this.toV1Trap(this.getIpAddress());
    }

    /**
     * Reads varBinds index 1 as the trap OID and index 0 as the uptime, so a trap lacking those
     * two bindings fails with a cast or index error. The copied array marks bindings that must not
     * be carried into the v1 trap.
     */
    public SnmpV1Trap toV1Trap(String ipAddress) {
        SnmpV1Trap result = null;
        SnmpVarBind[] objects = this.getObjects();
        boolean[] copied = new boolean[objects.length];
        SnmpOID trapOid = (SnmpOID) varBinds.get(1).getValue();
        Integer tr = (Integer)trapOidMap.get(trapOid);
        int specific = 0;
        // For a non-standard OID, the last element becomes the specific code and the rest forms
        // the enterprise. A second-to-last 0 is dropped as well: 1.3.6.1.4.1.9.0.5 gives
        // enterprise 1.3.6.1.4.1.9 with specific 5, while 1.3.6.1.4.1.9.2.5 gives 1.3.6.1.4.1.9.2
        // with specific 5.
        if (tr == null) {
            if (trapOid.get(trapOid.getLength() - 2) == 0) {
                result = new SnmpV1Trap(trapOid.suboid(0, trapOid.getLength() - 2));
            } else {
                result = new SnmpV1Trap(trapOid.suboid(0, trapOid.getLength() - 1));
            }
            specific = trapOid.get(trapOid.getLength() - 1);
        }
        for (int i = 0; i < objects.length; ++i) {
            if (skipChecks) break;
            block9: {
                int type;
                if (!skipChecks) {
                // result is still null only for standard trap OIDs. In that case the enterprise
                // comes from the first enterprise binding, which is then marked so it is not
                // copied.
                if (result == null) {
                    boolean isEnterpriseVb = objects[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID);
                    if (!skipChecks) {
                        if (isEnterpriseVb) {
                            result = new SnmpV1Trap((SnmpOID) objects[i].getValue());
                            copied[i] = true;
                            if (!skipChecks) break block9;
                        }
                        type = objects[i].getValue().getType();
                    } else
                        type = isEnterpriseVb ? 1 : 0;
                } else
                    type = objects[i].getValue().getType();
                } else {
                    type = result.getType();
                }
                // trap address bindings are not carried over
                if (type == 70)
                    copied[i] = true;
            }
            if (skipChecks) break;
        }
        // Falls back to the standard snmpTraps OID when no enterprise binding was found.
        if (!skipChecks) { 
        if (result == null) {
            result = new SnmpV1Trap(snmpTrapsOid);
        }
        }
        for (int i = 0; i < objects.length; ++i) {
            if (skipChecks) break;
            if (!skipChecks) {
            if (!copied[i]) {
                result.addVarBind(objects[i]);
            }
            }
        }
        result.setTimestamp(((SnmpTimeTicks) varBinds.get(0).getValue()).getValue());
        if (!skipChecks) {
        result.setIpAddress(ipAddress);
        }
        // Non-standard traps get generic 6 together with the specific code. Standard traps take
        // their generic value from the table.
        if (!skipChecks && tr == null) {
            result.setSpecific(specific);
            result.setGeneric(6);
        } else {
            result.setGeneric(tr.intValue());
        }
        // The community string is carried over so the v1 trap authenticates the same way.
        result.setCommunity(getCommunity());
        return result;
    }

    public SnmpDataType copy() { return new SnmpTrap(this); }

    /*
     * Copy constructor.
     */
    public SnmpTrap(SnmpTrap p) {
        super(p);
        trapOidMap.put(COLD_START_TRAP_OID, new Integer(0));
        trapOidMap.put(WARM_START_TRAP_OID, new Integer(1));
        trapOidMap.put(LINK_DOWN_TRAP_OID, new Integer(2));
        trapOidMap.put(LINK_UP_TRAP_OID, new Integer(3));
        trapOidMap.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        trapOidMap.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));
    }

}
