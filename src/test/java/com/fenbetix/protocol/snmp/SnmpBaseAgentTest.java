package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import com.fenbetix.protocol.snmp.codegen.Launcher;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * An agent that the MIB-to-Java generator writes from a small SMIv2 MIB, compiled in-process and run, answering the
 * project's SnmpSession on loopback.
 */
public class SnmpBaseAgentTest
{
    /** Bounds the generation, compilation and start too. */
    @ClassRule
    public static Timeout bound = Timeout.seconds(180);

    /**
     * Fixed port, written into the generated config below.
     */
    static final int PORT = 24261;
    /**
     * One read-write scalar and a table indexed by an Integer32 in 1..99 with one read-only
     * Counter32 column.
     */
    static final String MIB = String.join("\n",
        "DEMO-MIB DEFINITIONS ::= BEGIN",
        "IMPORTS enterprises, OBJECT-TYPE, Integer32, Counter32 FROM SNMPv2-SMI DisplayString FROM SNMPv2-TC;",
        "demo OBJECT IDENTIFIER ::= { enterprises 99999 }",
        "demoInfo OBJECT IDENTIFIER ::= { demo 1 }",
        "demoName OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-write STATUS current DESCRIPTION \"n\" ::= { demoInfo 1 }",
        "demoPortTable OBJECT-TYPE SYNTAX SEQUENCE OF DemoPortEntry MAX-ACCESS not-accessible STATUS current DESCRIPTION \"t\" ::= { demo 2 }",
        "demoPortEntry OBJECT-TYPE SYNTAX DemoPortEntry MAX-ACCESS not-accessible STATUS current DESCRIPTION \"e\"",
        "    INDEX { demoPortIndex } ::= { demoPortTable 1 }",
        "DemoPortEntry ::= SEQUENCE { demoPortIndex Integer32, demoPortPackets Counter32 }",
        "demoPortIndex OBJECT-TYPE SYNTAX Integer32 (1..99) MAX-ACCESS not-accessible STATUS current DESCRIPTION \"i\" ::= { demoPortEntry 1 }",
        "demoPortPackets OBJECT-TYPE SYNTAX Counter32 MAX-ACCESS read-only STATUS current DESCRIPTION \"p\" ::= { demoPortEntry 2 }",
        "END", "");
    static final SnmpOID NAME = new SnmpOID(".1.3.6.1.4.1.99999.1.1.0");
    /**
     * The column OID without an index; the row with index 7 added in the table's constructor gives
     * PACKETS.7.
     */
    static final SnmpOID PACKETS = new SnmpOID(".1.3.6.1.4.1.99999.2.1.2");

    @BeforeClass
    public static void generateCompileAndStart() throws Exception
    {
        Path dir = Files.createTempDirectory("p6agent");
        Path mib = Files.writeString(dir.resolve("DEMO-MIB.txt"), MIB);
        Path props = Files.writeString(dir.resolve("config.properties"), "packageName=demo.agent\ndirectory="
            + dir.toString().replace('\\', '/') + "\nmibFiles=" + mib.toString().replace('\\', '/') + "\n");
        Launcher.main(new String[] { props.toString() });
        Path src = dir.resolve("demo/agent");
        // what a user edits: the scalar's getter, a row added in the table's constructor, the port
        edit(src.resolve("DemoInfoGroup.java"), "return this._demoName;", "return \"name:\" + this._demoName;");
        // The row added here is the only one in the table, so a walk finds only index 7.
        edit(src.resolve("DemoPortTable.java"), "super(root, oid);",
            "super(root, oid); DemoPortEntry e = (DemoPortEntry) newEntryInstance(); e._demoPortIndex = 7; addRow(e);");
        edit(dir.resolve("config/SnmpAgent.xml"), "version=\"2\"", "version=\"2\" port=\"" + PORT + "\"");
        List<String> args = new ArrayList<String>(List.of("-d", dir.toString(), "-cp", System.getProperty("java.class.path")));
        for (File f : src.toFile().listFiles((d, n) -> n.endsWith(".java")))
            args.add(f.getPath());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        ClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, SnmpBaseAgentTest.class.getClassLoader());
        // Constructing the agent starts it; it runs for the rest of the class.
        loader.loadClass("demo.agent.Agent").getConstructor(String.class).newInstance(dir.resolve("config/SnmpAgent.xml").toString());
    }

    static void edit(Path file, String from, String to) throws Exception
    {
        String s = Files.readString(file);
        assertTrue(file + " has " + from, s.contains(from));
        // Replaces every occurrence, not just the first.
        Files.writeString(file, s.replace(from, to));
    }

    static SnmpPdu set(int version, SnmpOID oid, SnmpDataType value) throws Exception
    {
        SnmpSession session = new SnmpSession("127.0.0.1", PORT, "public", "private", version);
        try
        {
            session.setTimeout(5000);
            return session.snmpSetRequest(new SnmpPdu(-93, new SnmpVarBind[] { new SnmpVarBind(oid, value) }, 1));
        }
        finally
        {
            session.close();
        }
    }

    @Test(timeout = 60000)
    public void getterAnswersGetSetterTakesSetAndUserRowsAreWalked() throws Exception
    {
        // The getter is edited to prefix "name:", so the get must show the value through it.
        assertEquals(0, set(1, NAME, new SnmpOctetString("core")).getErrorStatus());
        SnmpSession session = new SnmpSession("127.0.0.1", PORT, "public", "private", 1);
        try
        {
            session.setTimeout(5000);
            assertEquals("name:core", session.snmpGetRequest(NAME).getFirstVarBind().getValue().toString());
            SnmpVarBind next = session.snmpGetNextRequest(NAME).getFirstVarBind();
            assertEquals(new SnmpOID(PACKETS + ".7"), next.getName());
            // 65 is 0x41, the Counter32 tag.
            assertEquals(65, next.getValue().getType());
        }
        finally
        {
            session.close();
        }
    }

    @Test(timeout = 60000)
    public void setOfReadOnlyObjectIsRefused() throws Exception
    {
        SnmpOID instance = new SnmpOID(PACKETS + ".7");
        SnmpPdu v2 = set(1, instance, new SnmpGauge32(5));
        // v2c rejects a set of a read-only column as notWritable, with index 1 for the only
        // binding.
        assertEquals(17, v2.getErrorStatus()); // notWritable
        assertEquals(1, v2.getErrorIndex());
        // Version 0 is v1, which has no notWritable and reports noSuchName (2).
        assertEquals(2, set(0, instance, new SnmpGauge32(5)).getErrorStatus()); // v1 noSuchName
    }
}
