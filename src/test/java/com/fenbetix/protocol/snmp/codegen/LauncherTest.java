package com.fenbetix.protocol.snmp.codegen;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The smallest MIB that yields every kind of generated file: one scalar group with a
     * read-write and a read-only object, and one table indexed by an Integer32 with a RowStatus
     * column.
     */
    static final String MIB = String.join("\n",
        "DEMO-MIB DEFINITIONS ::= BEGIN",
        "IMPORTS enterprises, OBJECT-TYPE, Integer32, Counter32 FROM SNMPv2-SMI",
        "        DisplayString, RowStatus FROM SNMPv2-TC;",
        "demo OBJECT IDENTIFIER ::= { enterprises 99999 }",
        "demoInfo OBJECT IDENTIFIER ::= { demo 1 }",
        "demoName OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-write STATUS current",
        "    DESCRIPTION \"name\" ::= { demoInfo 1 }",
        "demoCount OBJECT-TYPE SYNTAX Counter32 MAX-ACCESS read-only STATUS current",
        "    DESCRIPTION \"count\" ::= { demoInfo 2 }",
        "demoPortTable OBJECT-TYPE SYNTAX SEQUENCE OF DemoPortEntry MAX-ACCESS not-accessible",
        "    STATUS current DESCRIPTION \"ports\" ::= { demo 2 }",
        "demoPortEntry OBJECT-TYPE SYNTAX DemoPortEntry MAX-ACCESS not-accessible STATUS current",
        "    DESCRIPTION \"port\" INDEX { demoPortIndex } ::= { demoPortTable 1 }",
        "DemoPortEntry ::= SEQUENCE { demoPortIndex Integer32, demoPortLabel DisplayString, demoPortStatus RowStatus }",
        "demoPortIndex OBJECT-TYPE SYNTAX Integer32 (1..65535) MAX-ACCESS not-accessible STATUS current",
        "    DESCRIPTION \"index\" ::= { demoPortEntry 1 }",
        "demoPortLabel OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-create STATUS current",
        "    DESCRIPTION \"label\" ::= { demoPortEntry 2 }",
        "demoPortStatus OBJECT-TYPE SYNTAX RowStatus MAX-ACCESS read-create STATUS current",
        "    DESCRIPTION \"status\" ::= { demoPortEntry 3 }",
        "END", "");

    /** Writes the MIB and a properties file, runs the launcher, returns the source directory. */
    File generate(String merge) throws Exception {
        // Both files are written anew on each call, so one test can run the generator twice.
        File mib = new File(tmp.getRoot(), "DEMO-MIB.txt");
        Files.writeString(mib.toPath(), MIB);
        File project = new File(tmp.getRoot(), "project");
        File cfg = new File(tmp.getRoot(), "config.properties");
        // Backslashes become slashes because a properties file reads a backslash as an escape,
        // which would garble Windows paths.
        Files.writeString(cfg.toPath(), "packageName=demo.agent\n"
            + "directory=" + project.getPath().replace("\\", "/") + "\n"
            + "mibFiles=" + mib.getPath().replace("\\", "/") + "\n"
            + "objectNameDomain=TestDomain\nmerge=" + merge + "\n");
        Launcher.main(new String[] { cfg.getPath() });
        // The package name maps to demo/agent below the project directory.
        return new File(project, "demo/agent");
    }

    static String read(File dir, String name) throws Exception {
        File f = new File(dir, name);
        assertTrue(name + " written", f.isFile());
        return Files.readString(f.toPath());
    }

    @Test(timeout = 60000)
    public void writesAgentOidTreeAndOneMBeanPerGroupAndTable() throws Exception {
        File src = generate("no");

        String tree = read(src, "OIDTree.java");
        assertTrue(tree.startsWith("package demo.agent;"));
        // A scalar's instance carries the .0 suffix. The RowStatus column below is given without
        // it.
        assertTrue(tree.contains("addChild(\".1.3.6.1.4.1.99999.1.1.0\")"));
        // The node name is the object name with its first letter upper-cased.
        assertTrue(tree.contains("setMibNodeName(\"DemoName\")"));
        assertTrue(tree.contains("setRowStatusOID( new SnmpOID(\".1.3.6.1.4.1.99999.2.1.3\" ))"));
        assertTrue(tree.contains("setIndice(new String[]{\"demoPortIndex\"})"));

        String group = read(src, "DemoInfoGroup.java");
        assertTrue(group.contains("// SnmpOID: .1.3.6.1.4.1.99999.1.1.0"));
        assertTrue(group.contains("public synchronized String getDemoName(SnmpPdu pdu)"));
        String groupMBean = read(src, "DemoInfoGroupMBean.java");
        assertTrue(groupMBean.contains("public void setDemoNameValue(Object value, SnmpPdu pdu);"));
        // read-only: no setter in the MBean interface
        assertFalse(groupMBean.contains("setDemoCountValue"));

        read(src, "DemoPortTableMBean.java");
        assertTrue(read(src, "DemoPortTable.java").contains("class DemoPortTable extends SnmpTable implements DemoPortTableMBean"));
        String entry = read(src, "DemoPortEntry.java");
        assertTrue(entry.contains("// SnmpOID: .1.3.6.1.4.1.99999.2.1.2"));
        assertTrue(entry.contains("protected String _demoPortLabel"));
        assertTrue(entry.contains("SnmpTableEntry.getIndexString(\"\" + _demoPortIndex, false)"));

        String mib = read(src, "AgentMib.java");
        assertTrue(mib.contains("new ObjectName(\"TestDomain:name=DemoPortTable\")"));
        // The group is rooted at demoInfo's OID.
        assertTrue(mib.contains("new DemoInfoGroup(_root, \".1.3.6.1.4.1.99999.1\", null)"));
        assertTrue(read(src, "Agent.java").contains("public class Agent extends SnmpBaseAgent"));
    }

    @Test(timeout = 60000)
    public void mergeKeepsHandEditsAndRestoresMissingMembers() throws Exception {
        File src = generate("yes");
        File groupFile = new File(src, "DemoInfoGroup.java");
        String group = Files.readString(groupFile.toPath());
        String setter = "public synchronized void setDemoNameValue(Object newValue, SnmpPdu pdu)";
        int start = group.lastIndexOf("/**", group.indexOf(setter));
        int end = group.indexOf("    }\n", group.indexOf(setter)) + 6;
        group = group.substring(0, start) + group.substring(end);
        // This is a hand edit the merge must keep.
        group = group.replace("return this._demoName;", "return \"edited by hand\";");
        Files.writeString(groupFile.toPath(), group);

        // A second run with merge on must keep the hand edit and put the removed setter back.
        generate("yes");

        String merged = Files.readString(groupFile.toPath());
        assertTrue(merged.contains("return \"edited by hand\";"));
        assertFalse(merged.contains("return this._demoName;"));
        // Split with limit -1 keeps trailing pieces, so pieces minus one counts occurrences.
        // Exactly one means restored, not duplicated.
        assertEquals(1, merged.split("setDemoNameValue\\(", -1).length - 1);
        assertEquals(1, merged.split("String getDemoName\\(", -1).length - 1);
    }
}
