package com.fenbetix.protocol.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class SnmpSessionTest
{
    /**
     * A v2c GET to a socket on loopback that decodes the request, first answers with a stale
     * request ID, then with the right one; the session must return the second.
     */
    @Test(timeout = 20000)
    public void getOverLoopback() throws Exception
    {
        // Port 0 takes a free loopback port, so runs do not clash over a fixed one.
        final DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A one-element array lets the responder thread hand the decoded request to the test.
        final SnmpPdu[] request = new SnmpPdu[1];
        Thread responder = new Thread() {
            public void run()
            {
                try
                {
                    DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
                    agent.receive(packet);
                    SnmpPdu req = (SnmpPdu) new SnmpDecoder(packet.getData(), packet.getLength()).decodeValue(false);
                    request[0] = req;
                    SnmpVarBind vb = req.getFirstVarBind();
                    // The wrong ID is sent first. A session that took the first datagram it got
                    // would return "stale".
                    for (int id : new int[] {req.getRequestID() + 1, req.getRequestID()})
                    {
                        SnmpPdu resp = new SnmpPdu(-94, new SnmpVarBind[] {
                                new SnmpVarBind(vb.getName(), new SnmpOctetString(id == req.getRequestID() ? "sim-agent" : "stale"))}, id);
                        BerEncoder encoder = new BerEncoder();
                        encoder.encode(resp, 1, "public", "public");
                        agent.send(new DatagramPacket(encoder.getBuffer(), encoder.getLength(), packet.getAddress(), packet.getPort()));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        responder.start();
        // Version 1 selects v2c, matching how the responder encodes its answers.
        SnmpSession session = new SnmpSession("127.0.0.1", agent.getLocalPort(), "public", "private", 1);
        try
        {
            session.setTimeout(5000);
            // With no retries there is a single request. The responder reads only one datagram, so
            // a retry would go unanswered.
            session.setRetries(0);
            SnmpPdu response = session.snmpGetRequest(new SnmpOID(".1.3.6.1.2.1.1.5.0"));
            assertNotNull(response);
            assertEquals(-96, request[0].getCommand());
            assertEquals("public", request[0].getCommunity());
            assertEquals(1, request[0].getVersion());
            assertEquals(-94, response.getCommand());
            SnmpVarBind vb = response.getFirstVarBind();
            assertEquals(new SnmpOID(".1.3.6.1.2.1.1.5.0"), vb.getName());
            assertEquals("sim-agent", vb.getValue().toString());
        }
        finally
        {
            // Both sockets are closed in finally so the port is freed even when an assertion
            // fails.
            session.close();
            agent.close();
        }
    }

    /**
     * The agent data recorder's Stop while a walk waits for its answer: the recording ends as
     * stopped, without an error.
     */
    @Test(timeout = 20000)
    public void recordingStoppedDuringAWalkEndsWithoutError() throws Exception
    {
        final DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        File out = File.createTempFile("walk", ".xml");
        out.deleteOnExit();
        final SnmpSession2 recorder = new SnmpSession2("127.0.0.1", agent.getLocalPort(), "public", 1,
                new OidRange[] {new OidRange(".1.3.6.1.2.1.1")}, out.getPath());
        Thread stopper = new Thread() {
            public void run()
            {
                try
                {
                    // The request is never answered. Its arrival only shows that the walk is now
                    // waiting, and that is when Stop is called.
                    agent.receive(new DatagramPacket(new byte[65536], 65536));
                    recorder.stop();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        stopper.start();
        try
        {
            // A null result means no error. A stop in mid-walk must not be reported as one.
            assertNull(recorder.start(true, -1, -1));
            assertTrue(recorder.isStopped());
        }
        finally
        {
            agent.close();
        }
    }
}
