package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class SnmpOIDTest {

    @Test
    public void parsesComparesAndMatchesPrefixes() {
        SnmpOID sysDescr = new SnmpOID(".1.3.6.1.2.1.1.1.0");
        // The leading dot is optional; both spellings give equal OIDs.
        assertEquals(sysDescr, new SnmpOID("1.3.6.1.2.1.1.1.0"));
        assertEquals(".1.3.6.1.2.1.1.1.0", sysDescr.toString());
        assertEquals(9, sysDescr.getLength());

        SnmpOID system = new SnmpOID(".1.3.6.1.2.1.1");
        assertTrue(sysDescr.startsWith(system));
        assertFalse(system.startsWith(sysDescr));
        assertTrue(system.compareTo(sysDescr) < 0);
        // sub-identifiers order as unsigned numbers, not as text
        assertTrue(new SnmpOID(".1.3.9").compareTo(new SnmpOID(".1.3.10")) < 0);
        // 4294967295 is the largest unsigned 32-bit arc. A signed compare would put it below 2,
        // and toString must not print it negative.
        assertTrue(new SnmpOID(".1.4294967295").compareTo(new SnmpOID(".1.2")) > 0);
        assertEquals(".1.4294967295", new SnmpOID(".1.4294967295").toString());

        assertTrue(sysDescr.endsWith(".0"));
        assertFalse(new SnmpOID(".1.3.10").endsWith(".0"));
        // suboid takes arc indices from 6 up to but not including 9, which are the last three
        // arcs, 1.1.0.
        assertEquals(new SnmpOID(".1.1.0"), sysDescr.suboid(6, 9));

        // The copy must not share arcs with its source: appending to row leaves system unchanged.
        SnmpOID row = new SnmpOID(system);
        row.append(".5.0");
        assertEquals(new SnmpOID(".1.3.6.1.2.1.1.5.0"), row);
        assertEquals(new SnmpOID(".1.3.6.1.2.1.1"), system);
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsANameInDotNotation() {
        new SnmpOID(".1.3.six");
    }
}
