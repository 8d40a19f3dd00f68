package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import com.fenbetix.protocol.snmp.codegen.Launcher;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.OpenPdu;
import com.fenbetix.protocol.snmp.oid.PingPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A generated subagent-only agent (agentType 2) and a generated master agent (agentType 1), each
 * compiled in-process, joined over AgentX on loopback; the master answers SNMP for both.
 */
public class SnmpAgentXTest
{
    static final int PORT = 25161, MASTER_PORT = 25705;
    static Path config;

    static String mib(String name, int arc)
    {
        return String.join("\n", name + "-MIB DEFINITIONS ::= BEGIN",
            "IMPORTS enterprises, OBJECT-TYPE FROM SNMPv2-SMI DisplayString FROM SNMPv2-TC;",
            name.toLowerCase() + " OBJECT IDENTIFIER ::= { enterprises " + arc + " }",
            name.toLowerCase() + "Info OBJECT IDENTIFIER ::= { " + name.toLowerCase() + " 1 }",
            name.toLowerCase() + "Name OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-write STATUS current DESCRIPTION \"n\" ::= { "
                + name.toLowerCase() + "Info 1 }", "END", "");
    }

    /** Generates the agent of agentType for the MIB, compiles it and loads its Agent class. */
    static Class<?> generate(String name, int arc, int agentType) throws Exception
    {
        Path dir = Files.createTempDirectory("p6agentx");
        Path mib = Files.writeString(dir.resolve(name + "-MIB.txt"), mib(name, arc));
        Path props = Files.writeString(dir.resolve("config.properties"), "packageName=" + name.toLowerCase() + ".agent\ndirectory="
            + dir.toString().replace('\\', '/') + "\nmibFiles=" + mib.toString().replace('\\', '/') + "\nagentType=" + agentType + "\n");
        Launcher.main(new String[] { props.toString() });
        List<String> args = new ArrayList<String>(List.of("-d", dir.toString(), "-cp", System.getProperty("java.class.path")));
        for (File f : dir.resolve(name.toLowerCase() + "/agent").toFile().listFiles((d, n) -> n.endsWith(".java")))
            args.add(f.getPath());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        ClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, SnmpAgentXTest.class.getClassLoader());
        if (Files.exists(dir.resolve("config/SnmpAgent.xml")))
            SnmpBaseAgentTest.edit(config = dir.resolve("config/SnmpAgent.xml"), "version=\"2\"", "version=\"2\" port=\"" + PORT + "\" ipAddress=\"127.0.0.1\" masterAgentPort=\""
                + MASTER_PORT + "\" subagentIpAddresses=\"127.0.0.1\"");
        return loader.loadClass(name.toLowerCase() + ".agent.Agent");
    }

    /** Launcher keeps the last agentType of the JVM (field and loaded properties); the other generator tests expect the standard agent. */
    @AfterClass
    public static void standardAgentTypeAgain() throws Exception
    {
        java.lang.reflect.Field type = Launcher.class.getDeclaredField("agentType"), props = Launcher.class.getDeclaredField("properties");
        type.setAccessible(true);
        type.setInt(null, 0);
        props.setAccessible(true);
        ((java.util.Properties) props.get(null)).remove("agentType");
    }

    @Test(timeout = 120000)
    public void subagentRegistersAtMasterAndMasterAnswersForBoth() throws Exception
    {
        Class<?> masterClass = generate("Main", 99001, 1);
        SnmpAgentX master = (SnmpAgentX) masterClass.getConstructor(String.class).newInstance(config.toString());
        master.startMasterAgent();
        SnmpAgentX sub = (SnmpAgentX) generate("Sub", 99002, 2).getConstructor().newInstance();
        // PDUs sent back to back on one connection are answered one by one, in their order
        try (Socket raw = new Socket("127.0.0.1", MASTER_PORT))
        {
            raw.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(raw.getInputStream());
            for (int id = 1; id <= 40; id++)
            {
                OidHelper pdu = id == 1 ? new OpenPdu() : new PingPdu();
                pdu.setPacketID(id);
                raw.getOutputStream().write(pdu.getBytes());
            }
            for (int id = 1; id <= 40; id++)
            {
                byte[] response = new byte[20 + 8]; // header, sysUpTime, error and index
                in.readFully(response);
                ResponsePdu r = (ResponsePdu) AgentXAgent.parsePDU(response);
                assertEquals(id + ": " + r.getErrorString(), id, r.getPacketID());
                assertEquals(0, r.getError());
            }
        }
        SubAgentSession session = sub.connect("127.0.0.1", MASTER_PORT);
        assertEquals(0, session.register(".1.3.6.1.4.1.99002.1"));
        // a second registration of the same subtree is refused with duplicateRegistration
        assertEquals(-1, sub.connect("127.0.0.1", MASTER_PORT).register(".1.3.6.1.4.1.99002.1"));
        // a subtree given by its string form is unregistered by a single Unregister PDU
        SubAgentSession other = sub.connect("127.0.0.1", MASTER_PORT);
        assertEquals(0, other.register(".1.3.6.1.4.1.99002.2"));
        assertTrue(other.unregister(".1.3.6.1.4.1.99002.2"));

        SnmpOID subName = new SnmpOID(".1.3.6.1.4.1.99002.1.1.0"), mainName = new SnmpOID(".1.3.6.1.4.1.99001.1.1.0");
        SnmpSession snmp = new SnmpSession("127.0.0.1", PORT, "public", "private", 1);
        try
        {
            snmp.setTimeout(10000);
            assertEquals(0, snmp.snmpSetRequest(new SnmpPdu(-93, new SnmpVarBind[] { new SnmpVarBind(subName, new SnmpOctetString("sub")) }, 1)).getErrorStatus());
            // a refused binding of the master's own is reported at its place in the request
            assertEquals(2, snmp.snmpSetRequest(new SnmpPdu(-93, new SnmpVarBind[] { new SnmpVarBind(subName, new SnmpOctetString("sub")),
                new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.99001.1.9.0"), new SnmpOctetString("x")) }, 1)).getErrorIndex());
            assertEquals("sub", snmp.snmpGetRequest(subName).getFirstVarBind().getValue().toString());
            assertEquals(SnmpDataType.OCTETSTRING, snmp.snmpGetRequest(mainName).getFirstVarBind().getValue().getType());
            // the walk goes from the master's own object on to the subagent's
            assertEquals(subName, snmp.snmpGetNextRequest(mainName).getFirstVarBind().getName());
            session.close();
            assertEquals(SnmpDataType.NO_SUCH_OBJECT, snmp.snmpGetRequest(subName).getFirstVarBind().getValue().getType());
        }
        finally
        {
            snmp.close();
        }
    }
}
