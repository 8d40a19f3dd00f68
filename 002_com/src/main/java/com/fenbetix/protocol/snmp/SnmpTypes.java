package com.fenbetix.protocol.snmp;

import java.util.Map;

/**
 * Value types of the simulator's data and trap files (001 callers named it SnmpTypes). A type is
 * held as the BER type code that SnmpDataType.getType returns; Bits, which shares its code with
 * OctetString, is held as BITSTRING so that its "{n,..}" values reach SnmpBits. Names are matched
 * without regard to case, and an unknown name is read as OctetString.
 */
public final class SnmpTypes {
	private SnmpTypes() {
	}

	/**
	 * A null name throws NullPointerException.
	 */
	public static int getType(String name) {
		String n = name.toLowerCase();
		if (n.equals("integer") || n.equals("integer32")) return SnmpDataType.INTEGER;
		if (n.equals("oid") || n.equals("object identifier")) return SnmpDataType.OID;
		if (n.equals("ipaddress")) return SnmpDataType.IPADDRESS;
		if (n.equals("counter32") || n.equals("counter")) return SnmpDataType.COUNTER32;
		// Four names map to GAUGE32, and getTypeString gives back "Gauge", so a round trip
		// normalises the name.
		if (n.equals("gauge") || n.equals("gauge32") || n.equals("unsignedinteger") || n.equals("unsigned32"))
			return SnmpDataType.GAUGE32;
		if (n.equals("timeticks")) return SnmpDataType.TIMETICKS;
		if (n.equals("opaque")) return SnmpDataType.OPAQUE;
		if (n.equals("counter64")) return SnmpDataType.COUNTER64;
		if (n.equals("bits")) return SnmpDataType.BITSTRING;
		if (n.equals("null")) return SnmpDataType.NULL;
		if (n.equals("nosuchobject")) return SnmpDataType.NO_SUCH_OBJECT;
		if (n.equals("nosuchinstance")) return SnmpDataType.NO_SUCH_INSTANCE;
		if (n.equals("endofmibview")) return SnmpDataType.END_OF_MIB_VIEW;
		// A misspelt or unknown name becomes OctetString without any error.
		return SnmpDataType.OCTETSTRING;
	}

	/** The name getType reads back; null for a code that is no value type. */
	public static String getTypeString(int type) {
		// For every code listed here, getType(getTypeString(code)) returns the code again;
		// "OctetString" gets there through the default.
		switch (type) {
		case SnmpDataType.INTEGER: return "Integer";
		case SnmpDataType.BITSTRING: return "Bits";
		case SnmpDataType.OCTETSTRING: return "OctetString";
		case SnmpDataType.NULL: return "Null";
		case SnmpDataType.OID: return "OID";
		case SnmpDataType.IPADDRESS: return "IpAddress";
		case SnmpDataType.COUNTER32: return "Counter32";
		case SnmpDataType.GAUGE32: return "Gauge";
		case SnmpDataType.TIMETICKS: return "TimeTicks";
		case SnmpDataType.OPAQUE: return "Opaque";
		case SnmpDataType.COUNTER64: return "Counter64";
		case SnmpDataType.NO_SUCH_OBJECT: return "NoSuchObject";
		case SnmpDataType.NO_SUCH_INSTANCE: return "NoSuchInstance";
		case SnmpDataType.END_OF_MIB_VIEW: return "EndOfMibView";
		default: return null;
		}
	}

	/** The type name for a MIB node's syntax code (MibNode2.SYN_*). */
	public static String getTypeStringFromSyntax(int syntax) {
		// Syntax codes not listed, including 2, are read as Integer, and 3 and 4 both become
		// Gauge.
		switch (syntax) {
		case 0: return "OID";
		case 1: return "OctetString";
		case 3:
		case 4: return "Gauge";
		case 5: return "Counter32";
		case 6: return "Counter64";
		case 7: return "TimeTicks";
		case 8: return "IpAddress";
		case 9: return "Bits";
		case 10: return "Opaque";
		default: return "Integer";
		}
	}

	public static SnmpDataType convertToSnmpDataType(String typeName, String value) {
		return convertToSnmpDataType(getType(typeName), value);
	}

	/**
	 * Builds the value of the given type from its text. Octet strings and Opaque take text or
	 * "0x.." hex; numbers, OIDs and addresses may have surrounding blanks.
	 */
	public static SnmpDataType convertToSnmpDataType(int type, String value) {
		switch (type) {
		// Numeric and address text is trimmed. A null value throws NullPointerException, except
		// for the Null type and the three exception types, which ignore it.
		case SnmpDataType.INTEGER: return new SnmpInt(value.trim());
		case SnmpDataType.NULL: return new SnmpNull();
		case SnmpDataType.OID: return new SnmpOID(value.trim());
		case SnmpDataType.IPADDRESS: return new SnmpIpAddress(value.trim());
		case SnmpDataType.COUNTER32: return new SnmpCounter32(value.trim());
		case SnmpDataType.GAUGE32: return new SnmpGauge32(value.trim());
		case SnmpDataType.TIMETICKS: return new SnmpTimeTicks(value.trim());
		// Opaque and octet string text is not trimmed, so blanks belong to the value.
		case SnmpDataType.OPAQUE: return new SnmpOpaque(SnmpOctetString.getBytes(value));
		case SnmpDataType.COUNTER64: return new SnmpCounter64(value.trim());
		// The shared constant objects are returned, not new instances.
		case SnmpDataType.NO_SUCH_OBJECT: return SnmpDataType.NO_SUCH_OBJECT_OBJECT;
		case SnmpDataType.NO_SUCH_INSTANCE: return SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
		case SnmpDataType.END_OF_MIB_VIEW: return SnmpDataType.END_OF_MIB_VIEW_OBJECT;
		case SnmpDataType.BITSTRING:
			SnmpBits bits = new SnmpBits();
			bits.setValue(value.trim());
			return bits;
		default: return new SnmpOctetString(SnmpOctetString.getBytes(value));
		}
	}

	/**
	 * The trap a Trap element of a trap or data file describes: with an snmpTrapOID attribute an
	 * SNMPv2 trap, else an SNMPv1 trap from enterprise with its generic and specific codes. time
	 * is its sysUpTime or timestamp.
	 */
	public static SnmpDataType createTrapObject(Map attrs, SnmpOID enterprise, long time) {
		String trapOid = (String) attrs.get("snmpTrapOID");
		if (trapOid != null) {
			// With snmpTrapOID present, enterprise and the generic and specific attributes are
			// ignored.
			return new SnmpTrap(time, new SnmpOID(trapOid));
		}
		SnmpV1Trap trap = new SnmpV1Trap(enterprise);
		String generic = (String) attrs.get("generic");
		String specific = (String) attrs.get("specific");
		// A missing generic becomes 6, the SNMPv1 enterpriseSpecific code, and a missing specific
		// becomes 0. Text that is not a number throws NumberFormatException.
		trap.setGeneric(generic == null ? 6 : Integer.parseInt(generic));
		trap.setSpecific(specific == null ? 0 : Integer.parseInt(specific));
		trap.setTimestamp(time);
		return trap;
	}
}
