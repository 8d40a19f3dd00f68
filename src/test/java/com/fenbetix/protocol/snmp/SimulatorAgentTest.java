package com.fenbetix.protocol.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A simulated agent started from files as the lab starts it, asked over loopback.
 */
public class SimulatorAgentTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Five instances: one scripted TimeTicks and one marked na="y", which answers noSuchInstance
     * and is skipped by a walk, so a walk finds four.
     */
    private static final String DATA = "<?xml version=\"1.0\"?>\n<SnmpSimulatorData>\n<Instances readCommunity=\"public\">\n"
            + instance("1.3.6.1.2.1.1.1.0", "OctetString", "<Value><![CDATA[Simulated router]]></Value>")
            + instance("1.3.6.1.2.1.1.3.0", "TimeTicks", "<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>")
            + instance("1.3.6.1.2.1.1.5.0", "OctetString", "<Value><![CDATA[router1]]></Value>")
            + instance("1.3.6.1.2.1.2.2.1.10.1", "Counter32", "<Value><![CDATA[1200]]></Value>")
            + instance("1.3.6.1.2.1.2.2.1.10.2", "Counter32", "<Value na=\"y\"/>")
            + "</Instances>\n</SnmpSimulatorData>\n";

    private static String instance(String oid, String type, String values)
    {
        return "<Instance oid=\"" + oid + "\" valueType=\"" + type + "\">\n" + values + "\n</Instance>\n";
    }

    private String file(String name, String text) throws Exception
    {
        File f = folder.newFile(name);
        try (FileWriter w = new FileWriter(f))
        {
            w.write(text);
        }
        return f.getPath();
    }

    private String config(String properties, String rest) throws Exception
    {
        // Port 0 here and in the constructor lets the agent take a free port; sessions read the
        // real one from agent.getPort().
        return file("agent.xml", "<?xml version=\"1.0\"?>\n<SnmpAgent>\n<properties port=\"0\" engineID=\"simtest01\" engineBoots=\"0\" "
                + properties + "/>\n" + rest + "</SnmpAgent>\n");
    }

    private SimulatorAgent v2Agent() throws Exception
    {
        return new SimulatorAgent("127.0.0.1", 0,
                config("version=\"2\" readCommunity=\"public\" writeCommunity=\"private\"", ""),
                new String[] {file("data.xml", DATA)}, null, new String[0]);
    }

    /**
     * SNMP wire version numbers: 1 is v2c, 3 is v3.
     */
    private static SnmpSession session(SimulatorAgent agent, String writeCommunity, int version) throws Exception
    {
        SnmpSession session = new SnmpSession("127.0.0.1", agent.getPort(), "public", writeCommunity, version);
        session.setTimeout(2000);
        // No retries, so a request that gets no answer fails after two seconds, well inside the
        // test timeout.
        session.setRetries(0);
        return session;
    }

    @Test(timeout = 30000)
    public void getAndWalkV2c() throws Exception
    {
        SimulatorAgent agent = v2Agent();
        SnmpSession session = session(agent, "private", 1);
        try
        {
            // One existing, one absent and one na instance; v2c reports these per binding, so the
            // error status stays 0.
            SnmpPdu response = session.snmpGetRequest(new SnmpOID[] {new SnmpOID("1.3.6.1.2.1.1.1.0"),
                    new SnmpOID("1.3.6.1.2.1.1.99.0"), new SnmpOID("1.3.6.1.2.1.2.2.1.10.2")});
            assertEquals(0, response.getErrorStatus());
            assertEquals("Simulated router", response.getVarBind(0).getValue().toString());
            assertEquals(SnmpDataType.NO_SUCH_OBJECT, response.getVarBind(1).getValue().getType());
            assertEquals(SnmpDataType.NO_SUCH_INSTANCE, response.getVarBind(2).getValue().getType());

            List<String> walked = new ArrayList<String>();
            SnmpOID oid = new SnmpOID("1.3.6.1");
            for (;;)
            {
                SnmpVarBind vb = session.snmpGetNextRequest(oid).getVarBind(0);
                if (vb.getValue().getType() == SnmpDataType.END_OF_MIB_VIEW)
                    break;
                oid = vb.getName();
                walked.add(oid + "=" + vb.getValue());
            }
            assertEquals(4, walked.size());
            // The second instance walked is the scripted sysUpTime, so a scripted value must still
            // be reachable by GetNext.
            assertEquals(new SnmpOID("1.3.6.1.2.1.1.3.0"), new SnmpOID(walked.get(1).split("=")[0]));
            assertEquals(new SnmpOID("1.3.6.1.2.1.2.2.1.10.1") + "=1200", walked.get(3));
        }
        finally
        {
            session.close();
            agent.stop();
        }
    }

    @Test(timeout = 30000)
    public void setNeedsWriteCommunity() throws Exception
    {
        SimulatorAgent agent = v2Agent();
        SnmpSession writer = session(agent, "private", 1);
        SnmpSession reader = session(agent, "public", 1);
        SnmpOID sysName = new SnmpOID("1.3.6.1.2.1.1.5.0");
        try
        {
            // -93 is 0xA3 as a signed byte, the SetRequest tag.
            SnmpPdu set = new SnmpPdu(-93, new SnmpVarBind[] {new SnmpVarBind(sysName, new SnmpOctetString("core-2"))});
            SnmpPdu response = writer.snmpSetRequest(set);
            assertNotNull(response);
            assertEquals(0, response.getErrorStatus());
            assertEquals("core-2", writer.snmpGetRequest(sysName).getVarBind(0).getValue().toString());

            set = new SnmpPdu(-93, new SnmpVarBind[] {new SnmpVarBind(sysName, new SnmpOctetString("bad"))});
            // A set under the read community gets no response at all, and the stored value must
            // stay unchanged.
            assertNull(reader.snmpSetRequest(set));
            assertEquals("core-2", writer.snmpGetRequest(sysName).getVarBind(0).getValue().toString());
        }
        finally
        {
            writer.close();
            reader.close();
            agent.stop();
        }
    }

    @Test(timeout = 30000)
    public void dataFileAnswersToItsReadCommunityBesideTheConfigs() throws Exception
    {
        // The second data file answers only to its own read community "secret", beside the one
        // from the config.
        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0,
                config("version=\"2\" readCommunity=\"public\" writeCommunity=\"private\"", ""),
                new String[] {file("data.xml", DATA), file("secret.xml", DATA.replace("\"public\"", "\"secret\"").replace("Simulated", "Secret"))},
                null, new String[0]);
        SnmpSession session = new SnmpSession("127.0.0.1", agent.getPort(), "secret", "private", 1);
        try
        {
            session.setTimeout(2000);
            assertEquals("Secret router", session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0")).getVarBind(0).getValue().toString());
        }
        finally
        {
            session.close();
            agent.stop();
        }
    }

    @Test(timeout = 30000)
    public void v3AuthPrivGetWithinView() throws Exception
    {
        // The view covers only the system subtree, so interface objects are hidden from this user.
        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0,
                config("version=\"3\"", "<view name=\"all\" type=\"included\" subTree=\".1.3.6.1.2.1.1\" mask=\"ff\"/>\n"
                        + "<group name=\"g\" securityLevel=\"authPriv\" contextPrefix=\"\" match=\"exact\" readView=\"all\" writeView=\"all\" notifyView=\"all\"/>\n"
                        + "<user name=\"alice\" group=\"g\" auth=\"SHA\" authPassword=\"alicepass1\" priv=\"AES\" privPassword=\"aliceprivs\"/>\n"),
                new String[] {file("data.xml", DATA)}, null, new String[0]);
        SnmpSession session = session(agent, "private", 3);
        try
        {
            // The passwords must match the user entry in the config, or the authPriv request is
            // not answered.
            session.setV3Params("alice", "HMAC-SHA-1", "alicepass1", 1, "aliceprivs", "", true);
            SnmpPdu response = session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0"));
            assertNotNull(response);
            assertEquals(0, response.getErrorStatus());
            assertEquals("Simulated router", response.getVarBind(0).getValue().toString());
            // ifInOctets.1 lies outside the user's view: no such object to it, and the walk ends before it.
            assertEquals(SnmpDataType.NO_SUCH_OBJECT, session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.2.2.1.10.1")).getVarBind(0).getValue().getType());
            // The next instance after sysName lies outside the view, so the walk ends there.
            assertEquals(SnmpDataType.END_OF_MIB_VIEW, session.snmpGetNextRequest(new SnmpOID("1.3.6.1.2.1.1.5.0")).getVarBind(0).getValue().getType());
        }
        finally
        {
            session.close();
            agent.stop();
        }
    }

    @Test(timeout = 30000)
    public void trapFileTrapReachesSink() throws Exception
    {
        // The sink is bound first so that its port can be written into the trap sink of the
        // config.
        DatagramSocket sink = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Bounds the wait for the trap from the trap file.
        sink.setSoTimeout(10000);
        String trapFile = file("traps.xml", "<?xml version=\"1.0\"?>\n<SnmpSimulatorTrapData trapTimestampOffset=\"0\">\n"
                + "<Trap time=\"20\" snmpTrapOID=\"1.3.6.1.6.3.1.1.5.3\" ipAddress=\"127.0.0.1\" port=\"0\">\n"
                + "<Variable oid=\"1.3.6.1.2.1.2.2.1.1.1\" valueType=\"Integer\"><![CDATA[1]]></Variable>\n"
                + "</Trap>\n</SnmpSimulatorTrapData>\n");
        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0,
                config("version=\"2\" readCommunity=\"public\"", "<trapSink hostname=\"127.0.0.1\" port=\"" + sink.getLocalPort()
                        + "\" community=\"traps\" version=\"2\" isInform=\"no\"/>\n"),
                new String[] {file("data.xml", DATA)}, trapFile, new String[0]);
        try
        {
            DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
            sink.receive(packet);
            SnmpTrap trap = (SnmpTrap)new SnmpDecoder(packet.getData(), packet.getLength()).decodeValue(false);
            assertEquals("traps", trap.getCommunity());
            assertEquals(new SnmpOID("1.3.6.1.6.3.1.1.5.3"), trap.getSnmpTrapOID());
            // The trap file's Variable is the last binding of the trap.
            SnmpVarBind last = trap.getLastVarBind();
            assertEquals(new SnmpOID("1.3.6.1.2.1.2.2.1.1.1"), last.getName());
            assertEquals("1", last.getValue().toString());
        }
        finally
        {
            agent.stop();
            sink.close();
        }
    }

    @Test(timeout = 60000)
    public void stoppedAgentFreesTrapProxyPortAndNewAgentForwards() throws Exception
    {
        DatagramSocket sink = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The proxy port is fixed so that a second agent on the same config needs the same port
        // freed.
        String config = config("version=\"2\" readCommunity=\"public\"", "<trapSink hostname=\"127.0.0.1\" port=\"" + sink.getLocalPort()
                + "\" community=\"traps\" version=\"2\" isInform=\"no\"/>\n<trapProxy trapForwarderPort=\"27301\"/>\n");
        String[] data = {file("data.xml", DATA)};
        try
        {
            SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0, config, data, null, new String[0]);
            assertForwards(sink, -89);
            agent.stop();
            // The receiving thread lets the socket go a moment after the close.
            for (int tries = 0;; tries++)
            {
                try
                {
                    new DatagramSocket(27301, InetAddress.getLoopbackAddress()).close();
                    break;
                }
                catch (java.net.BindException e)
                {
                    if (tries == 50)
                        throw e;
                    Thread.sleep(100);
                }
            }
            // This start fails to bind the proxy port if the first agent still holds it.
            agent = new SimulatorAgent("127.0.0.1", 0, config, data, null, new String[0]);
            // An inform sent to the proxy must also reach the sink; assertForwards expects it
            // forwarded as a trap.
            assertForwards(sink, -90);
            agent.stop();
        }
        finally
        {
            sink.close();
        }
    }

    @Test(timeout = 30000)
    public void configWithLeadingCommentIsRewrittenEncrypted() throws Exception
    {
        // A comment before the root element, and encryptPasswordAndCommunity="yes", which has the
        // agent rewrite this file with encrypted values.
        String config = file("agent.xml", "<?xml version=\"1.0\"?>\n<!-- lab router -->\n<SnmpAgent>\n<properties port=\"0\" engineBoots=\"0\" "
                + "version=\"2\" readCommunity=\"public\" writeCommunity=\"private\" encryptPasswordAndCommunity=\"yes\"/>\n</SnmpAgent>\n");
        String[] data = {file("data.xml", DATA)};
        // The first start only rewrites the config; the second start must read the encrypted
        // values and still answer.
        new SimulatorAgent("127.0.0.1", 0, config, data, null, new String[0]).stop();
        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0, config, data, null, new String[0]);
        SnmpSession session = session(agent, "private", 1);
        try
        {
            assertEquals("Simulated router", session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0")).getVarBind(0).getValue().toString());
        }
        finally
        {
            session.close();
            agent.stop();
        }
    }

    @Test(timeout = 30000)
    public void dataFileWithEmptyThresholdsLoads() throws Exception
    {
        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0,
                config("version=\"2\" readCommunity=\"public\" writeCommunity=\"private\"", ""),
                new String[] {file("data.xml", DATA.replace("</SnmpSimulatorData>", "<Thresholds interval=\"1\"/>\n</SnmpSimulatorData>"))},
                null, new String[0]);
        SnmpSession session = session(agent, "private", 1);
        try
        {
            assertEquals("Simulated router", session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0")).getVarBind(0).getValue().toString());
        }
        finally
        {
            session.close();
            agent.stop();
        }
    }

    /** Sends a v2c trap (-89) or inform (-90) to the proxy port until the sink gets it forwarded as a trap. */
    private static void assertForwards(DatagramSocket sink, int command) throws Exception
    {
        // A datagram can be lost or arrive before the proxy listens, so the send is repeated: up
        // to 21 tries, 500 ms each.
        sink.setSoTimeout(500);
        SnmpTrap sent = new SnmpTrap(5678, new SnmpOID("1.3.6.1.6.3.1.1.5.3"), new SnmpVarBind[0]);
        sent.setCommand(command);
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        try (DatagramSocket socket = new DatagramSocket())
        {
            for (int tries = 0;; tries++)
            {
                SnmpTrapSender.sendTrap("127.0.0.1", 27301, sent, false, "public", socket);
                try
                {
                    sink.receive(packet);
                    break;
                }
                catch (java.net.SocketTimeoutException e)
                {
                    if (tries == 20)
                        throw e;
                }
            }
        }
        SnmpTrap trap = (SnmpTrap)new SnmpDecoder(packet.getData(), packet.getLength()).decodeValue(false);
        // Traps and informs alike arrive at the sink as a v2c trap (-89), under the sink's
        // community.
        assertEquals(-89, trap.getCommand());
        assertEquals("traps", trap.getCommunity());
        assertEquals(new SnmpOID("1.3.6.1.6.3.1.1.5.3"), trap.getSnmpTrapOID());
    }
}
