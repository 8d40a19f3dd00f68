package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class MibManagerTest {

    @Test(timeout = 60000)
    public void resolvesRfc1213NamesBothWays() {
        MibManager.loadMib2();

        // a scalar resolves to its instance .0
        assertEquals(new SnmpOID(".1.3.6.1.2.1.1.1.0"), MibManager.lookupOID("sysDescr"));
        assertEquals(new SnmpOID(".1.3.6.1.2.1.2.2.1.2.3"), MibManager.lookupOID("ifDescr.3"));
        assertEquals("sysDescr.0", MibManager.translateOID(".1.3.6.1.2.1.1.1.0", false));
        // enumerations of the MIB translate values
        assertEquals("ethernet-csmacd", MibManager.translateValue(".1.3.6.1.2.1.2.2.1.3.1", "6"));
    }
}
