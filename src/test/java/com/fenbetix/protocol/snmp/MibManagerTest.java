package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MibManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void resolvesRfc1213NamesBothWays() {
        // The name lookups below need the RFC1213 definitions loaded first.
        MibManager.loadMib2();

        // a scalar resolves to its instance .0
        assertEquals(new SnmpOID(".1.3.6.1.2.1.1.1.0"), MibManager.lookupOID("sysDescr"));
        // An index after a column name is appended to the column's OID: ifDescr.3 gives
        // ...2.2.1.2.3.
        assertEquals(new SnmpOID(".1.3.6.1.2.1.2.2.1.2.3"), MibManager.lookupOID("ifDescr.3"));
        assertEquals("sysDescr.0", MibManager.translateOID(".1.3.6.1.2.1.1.1.0", false));
        // enumerations of the MIB translate values
        assertEquals("ethernet-csmacd", MibManager.translateValue(".1.3.6.1.2.1.2.2.1.3.1", "6"));
    }

    /** A MIB saved as UTF-8 with a byte order mark is found by its name when another MIB imports from it. */
    @Test(timeout = 60000)
    public void importsFromMibSavedWithByteOrderMark() throws Exception {
        File dir = folder.newFolder("mibs");
        // The module name follows a U+FEFF mark; if the mark were kept as part of the name, the
        // import from BOM-BASE-MIB would not resolve.
        Files.writeString(new File(dir, "BOM-BASE-MIB.mib").toPath(), "\uFEFFBOM-BASE-MIB DEFINITIONS ::= BEGIN\n"
                + "IMPORTS enterprises FROM RFC1155-SMI;\n"
                + "bomBase OBJECT IDENTIFIER ::= { enterprises 32473 }\n"
                + "END\n", StandardCharsets.UTF_8);
        File user = new File(dir, "BOM-USER-MIB.mib");
        Files.writeString(user.toPath(), "BOM-USER-MIB DEFINITIONS ::= BEGIN\n"
                + "IMPORTS bomBase FROM BOM-BASE-MIB;\n"
                + "bomUser OBJECT IDENTIFIER ::= { bomBase 7 }\n"
                + "END\n");
        // Only the importing MIB is loaded; the base must be found in the same folder by its
        // module name.
        MibManager.loadMib(user.getAbsolutePath());

        assertEquals(new SnmpOID(".1.3.6.1.4.1.32473.7"), MibManager.lookupOID("bomUser"));
    }
}
