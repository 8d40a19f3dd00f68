package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class SnmpTypesTest {

    @Test(timeout = 20000)
    public void typeNamesOfDataFilesGiveTheirValues() {
        // names the walk converter, the template writers and the recorders write
        assertEquals(SnmpDataType.TIMETICKS, SnmpTypes.getType("Timeticks"));
        // UnsignedInteger is accepted as another name for Gauge32.
        assertEquals(SnmpDataType.GAUGE32, SnmpTypes.getType("UnsignedInteger"));
        // Every type's name must round-trip through getTypeString and back through getType.
        for (int t : new int[] {SnmpDataType.INTEGER, SnmpDataType.OCTETSTRING, SnmpDataType.OID,
                SnmpDataType.IPADDRESS, SnmpDataType.COUNTER32, SnmpDataType.GAUGE32,
                SnmpDataType.TIMETICKS, SnmpDataType.OPAQUE, SnmpDataType.COUNTER64}) {
            assertEquals(t, SnmpTypes.getType(SnmpTypes.getTypeString(t)));
        }
        assertEquals("Counter32", SnmpTypes.getTypeStringFromSyntax(5));

        // Surrounding spaces, like the trailing newline below, are trimmed before parsing.
        assertEquals(new SnmpOID(".1.3.6.1"), SnmpTypes.convertToSnmpDataType("OID", " .1.3.6.1 "));
        assertEquals(SnmpDataType.IPADDRESS, SnmpTypes.convertToSnmpDataType("IpAddress", "10.0.0.1").getType());
        // This is 2^64-1, above Long.MAX_VALUE. Counter64 must keep it whole.
        assertEquals("18446744073709551615",
                SnmpTypes.convertToSnmpDataType("Counter64", "18446744073709551615").toString());
        assertEquals("-5", SnmpTypes.convertToSnmpDataType("INTEGER", "-5\n").toString());
        // a walk's Hex-STRING arrives as "0x.."; text stays text
        SnmpOctetString hex = (SnmpOctetString) SnmpTypes.convertToSnmpDataType("OctetString", "0x41 0x00 0x42");
        assertArrayEquals(new byte[] {0x41, 0, 0x42}, hex.getValue());
        assertEquals("eth0", SnmpTypes.convertToSnmpDataType(SnmpDataType.OCTETSTRING, "eth0").toString());
    }
}
