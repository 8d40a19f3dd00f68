package com.fenbetix.cmd;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpTrapSender;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.TrapReceiver;
import com.fenbetix.protocol.snmp.TrapReceiver2;

public class SnmpTrapRecorderCmdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Thread recorder;

    /** Runs the command's main on a free loopback-reachable port until its receiver is up. */
    int start(String... args) throws Exception {
        // Binding port 0 and closing again finds a port that is free at this moment.
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-p";
        all[args.length + 1] = "" + port;
        // Cleared first, so the wait below sees this run's receiver and not one left over from an
        // earlier test.
        SnmpTrapRecorderCmd.receiver = null;
        recorder = new Thread(() -> SnmpTrapRecorderCmd.main(all));
        recorder.start();
        // Fails at once if main ends without ever starting to listen.
        while (SnmpTrapRecorderCmd.receiver == null) {
            assertTrue("recorder ended before listening", recorder.isAlive());
            Thread.sleep(20);
        }
        return port;
    }

    /** What Ctrl-C or kill does: the shutdown hook stops the receiver, and main returns. */
    void stop() throws Exception {
        new TrapRecorderShutdownHook().run();
        // Waits at most ten seconds for main to return.
        recorder.join(10000);
        assertFalse(recorder.isAlive());
    }

    /**
     * Fails the test instead of returning null when the variable is missing.
     */
    static Element variable(Element trap, String oid) {
        NodeList vars = trap.getElementsByTagName("Variable");
        for (int i = 0; i < vars.getLength(); i++) {
            Element v = (Element) vars.item(i);
            if (v.getAttribute("oid").equals(oid)) return v;
        }
        fail("no variable " + oid);
        return null;
    }

    @Test(timeout = 60000)
    public void v1AndV2cTrapsAreRecordedIntoATrapFile() throws Exception {
        File out = new File(tmp.getRoot(), "traps.xml");
        int port = start("-f", out.getPath());

        // The listener sits on the receiver's private session, reached by reflection. Waiting for
        // both traps before stop makes sure they are in the file.
        CountDownLatch handled = new CountDownLatch(2);
        Field session = TrapReceiver.class.getDeclaredField("session");
        session.setAccessible(true);
        ((TrapReceiver2) session.get(SnmpTrapRecorderCmd.receiver)).addListener((src, msg) -> handled.countDown());

        SnmpV1Trap v1 = new SnmpV1Trap(new SnmpOID(".1.3.6.1.4.1.99999"));
        v1.setIpAddress("127.0.0.1");
        // Generic 6 marks an enterprise-specific trap, whose number is then given by specific.
        v1.setGeneric(6);
        v1.setSpecific(17);
        v1.setTimestamp(1234);
        v1.addVarBind(new SnmpVarBind(".1.3.6.1.2.1.1.5.0", new SnmpOctetString("router-one")));
        SnmpTrap v2 = new SnmpTrap(5678, new SnmpOID(".1.3.6.1.6.3.1.1.5.3"),
                new SnmpVarBind[] {new SnmpVarBind(".1.3.6.1.2.1.2.2.1.1.2", new SnmpInt(2))});
        try (DatagramSocket socket = new DatagramSocket()) {
            SnmpTrapSender.sendTrap(v1, "127.0.0.1", port, "public", socket);
            SnmpTrapSender.sendTrap("127.0.0.1", port, v2, false, "public", socket);
            assertTrue("traps not received", handled.await(20, TimeUnit.SECONDS));
        }
        stop();

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        assertEquals("SnmpSimulatorTrapData", doc.getDocumentElement().getTagName());
        NodeList traps = doc.getElementsByTagName("Trap");
        assertEquals(2, traps.getLength());
        Element t1 = null, t2 = null;
        for (int i = 0; i < 2; i++) {
            Element t = (Element) traps.item(i);
            // Only the v2c trap carries snmpTrapOID, so the two are told apart whatever order they
            // were written in.
            if (t.hasAttribute("snmpTrapOID")) t2 = t; else t1 = t;
        }
        assertEquals("6", t1.getAttribute("generic"));
        assertEquals("17", t1.getAttribute("specific"));
        assertEquals("1234", t1.getAttribute("time"));
        Element name = variable(t1, ".1.3.6.1.2.1.1.5.0");
        // the value reads back as the simulator reads a trap file
        assertEquals(new SnmpOctetString("router-one"),
                SnmpTypes.convertToSnmpDataType(name.getAttribute("valueType"), name.getTextContent().trim()));

        assertEquals(".1.3.6.1.6.3.1.1.5.3", t2.getAttribute("snmpTrapOID"));
        assertEquals("5678", t2.getAttribute("time"));
        // sysUpTime and snmpTrapOID are the attributes; as Variables the agent would send them twice
        assertEquals(1, t2.getElementsByTagName("Variable").getLength());
        Element index = variable(t2, ".1.3.6.1.2.1.2.2.1.1.2");
        assertEquals(new SnmpInt(2),
                SnmpTypes.convertToSnmpDataType(index.getAttribute("valueType"), index.getTextContent().trim()));
    }

    @Test(timeout = 60000)
    public void anInformIsRecordedAndItsValueCannotBreakTheTrapFile() throws Exception {
        File out = new File(tmp.getRoot(), "traps.xml");
        int port = start("-f", out.getPath());

        CountDownLatch handled = new CountDownLatch(1);
        Field session = TrapReceiver.class.getDeclaredField("session");
        session.setAccessible(true);
        ((TrapReceiver2) session.get(SnmpTrapRecorderCmd.receiver)).addListener((src, msg) -> handled.countDown());

        SnmpTrap inform = new SnmpTrap(42, new SnmpOID(".1.3.6.1.6.3.1.1.5.4"),
                new SnmpVarBind[] {new SnmpVarBind(".1.3.6.1.2.1.1.5.0", new SnmpOctetString("x]]>y"))});
        inform.setCommand(-90);
        try (DatagramSocket socket = new DatagramSocket()) {
            // A read timeout keeps receive from blocking for ever if no answer comes.
            socket.setSoTimeout(20000);
            SnmpTrapSender.sendTrap("127.0.0.1", port, inform, false, "public", socket);
            // the recorder answers the inform
            socket.receive(new java.net.DatagramPacket(new byte[1500], 1500));
            assertTrue("inform not handled", handled.await(20, TimeUnit.SECONDS));
        }
        stop();

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        Element trap = (Element) doc.getElementsByTagName("Trap").item(0);
        assertEquals(".1.3.6.1.6.3.1.1.5.4", trap.getAttribute("snmpTrapOID"));
        assertEquals("x]]>y", variable(trap, ".1.3.6.1.2.1.1.5.0").getTextContent().trim());
    }

    @Test(timeout = 60000)
    public void aMibWithSyntaxErrorsIsReportedAndTheNextIsLoaded() throws Exception {
        File bad = tmp.newFile("bad.mib");
        // Unlike the good MIB, this one lacks the ::= after DEFINITIONS.
        Files.write(bad.toPath(), "BAD-MIB DEFINITIONS BEGIN\nfoo OBJECT IDENTIFIER ::= { iso 3 }\nEND\n".getBytes());
        File good = tmp.newFile("good.mib");
        Files.write(good.toPath(), ("GOOD-MIB DEFINITIONS ::= BEGIN\nIMPORTS enterprises FROM RFC1155-SMI;\n"
                + "goodRoot OBJECT IDENTIFIER ::= { enterprises 99999 }\nEND\n").getBytes());

        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The MIB error is printed to standard output while starting, so it is captured here. The
        // finally restores the stream even if start fails.
        System.setOut(new PrintStream(printed, true));
        try {
            // Several MIB files are passed in one argument, separated by semicolons.
            start("-f", new File(tmp.getRoot(), "traps.xml").getPath(), "-m", bad.getPath() + ";" + good.getPath());
        } finally {
            System.setOut(stdout);
        }
        stop();

        assertTrue(printed.toString(), printed.toString().contains("MIB file (" + bad.getPath() + ") has syntax errors"));
        // The good MIB is still loaded after the bad one has failed.
        assertEquals(new SnmpOID(".1.3.6.1.4.1.99999"), MibManager.lookupOID("goodRoot"));
    }

    @Test(timeout = 60000)
    public void aRecorderStoppedBeforeItWaitsFreesItsPort() throws Exception {
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        // The receiver is stopped without ever waiting for traps. Binding the same port again
        // would throw if it were still held.
        new TrapReceiver(port, new File(tmp.getRoot(), "traps.xml").getPath()).stop();
        // a new recording can listen on the same port
        new DatagramSocket(port).close();
    }
}
