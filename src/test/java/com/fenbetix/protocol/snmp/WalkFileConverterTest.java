package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WalkFileConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void convertsNetSnmpWalkIntoDataFile() throws Exception {
        // data.xml is not created beforehand; the converter writes it.
        File walk = tmp.newFile("walk.txt");
        File data = new File(tmp.getRoot(), "data.xml");
        // Each line is one NET-SNMP output form: symbolic names, a quoted string, a
        // module-qualified OID value, an enum label with its number, timeticks with the raw count
        // in parentheses, and a no-such-instance line.
        Files.write(walk.toPath(), String.join("\n",
                "SNMPv2-MIB::sysDescr.0 = STRING: Linux box 5.10",
                "SNMPv2-MIB::sysContact.0 = STRING: \"ops team\"",
                "SNMPv2-MIB::sysObjectID.0 = OID: SNMPv2-SMI::enterprises.8072.3.2.10",
                "IF-MIB::ifType.1 = INTEGER: ethernetCsmacd(6)",
                "IF-MIB::ifLastChange.1 = Timeticks: (500) 0:00:05.00",
                "IF-MIB::ifInOctets.1 = Counter32: 1234",
                "IP-MIB::ipAdEntAddr.127.0.0.1 = IpAddress: 127.0.0.1",
                "IF-MIB::ifDescr.2 = No Such Instance currently exists at this OID",
                "").getBytes("UTF-8"));

        WalkFileConverter.main(new String[]{walk.getPath(), data.getPath()});

        NodeList instances = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data)
                .getElementsByTagName("Instance");
        // Results are keyed by OID so the checks do not depend on element order.
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < instances.getLength(); i++) {
            Element e = (Element) instances.item(i);
            found.put(e.getAttribute("oid"), e.getAttribute("valueType") + " "
                    + e.getElementsByTagName("Value").item(0).getTextContent());
        }
        assertEquals("OctetString Linux box 5.10", found.get(".1.3.6.1.2.1.1.1.0"));
        // NET-SNMP's quotes are not part of the value
        assertEquals("OctetString ops team", found.get(".1.3.6.1.2.1.1.4.0"));
        // The module-qualified value is resolved to numeric form as well.
        assertEquals("OID .1.3.6.1.4.1.8072.3.2.10", found.get(".1.3.6.1.2.1.1.2.0"));
        // The enum label is dropped; only the number in parentheses is kept.
        assertEquals("Integer 6", found.get(".1.3.6.1.2.1.2.2.1.3.1"));
        // The raw count in parentheses is written, not the formatted time.
        assertEquals("Timeticks 500", found.get(".1.3.6.1.2.1.2.2.1.9.1"));
        assertEquals("Counter32 1234", found.get(".1.3.6.1.2.1.2.2.1.10.1"));
        assertEquals("IpAddress 127.0.0.1", found.get(".1.3.6.1.2.1.4.20.1.1.127.0.0.1"));
        // the line without a value of a known type is skipped
        assertEquals(7, instances.getLength());
    }

    @Test(timeout = 60000)
    public void valueOidOutsideMib2SkipsOnlyItsLine() throws Exception {
        File walk = tmp.newFile("walk.txt");
        File data = new File(tmp.getRoot(), "data.xml");
        // The first value cannot be converted. Only that line is dropped, and the next one still
        // is converted.
        Files.write(walk.toPath(), String.join("\n",
                "SNMPv2-MIB::sysObjectID.0 = OID: NET-SNMP-MIB::netSnmpAgentOIDs.10",
                "SNMPv2-MIB::sysDescr.0 = STRING: Linux box 5.10",
                "").getBytes("UTF-8"));

        WalkFileConverter.main(new String[]{walk.getPath(), data.getPath()});

        NodeList instances = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data)
                .getElementsByTagName("Instance");
        assertEquals(1, instances.getLength());
        assertEquals(".1.3.6.1.2.1.1.1.0", ((Element) instances.item(0)).getAttribute("oid"));
    }
}
