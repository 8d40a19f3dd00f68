package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import java.math.BigInteger;

import org.junit.Test;

public class SnmpMessageTest {

    /**
     * The sender's user, the receiver's user and the decoder all get this same engine ID. The v3
     * round trips only work while both sides share this one value.
     */
    static final byte[] ENGINE_ID = {(byte) 0x80, 0, 0x1f, (byte) 0x88, (byte) 0x80, 1, 2, 3, 4};

    /**
     * There is one varbind per value type, each at an edge. The 200-byte string needs the
     * multi-byte BER length form. TimeTicks and Counter64 sit at their unsigned maximums, and -129
     * needs two content bytes.
     */
    static SnmpVarBind[] varBinds() {
        byte[] longText = new byte[200];
        java.util.Arrays.fill(longText, (byte) 'x');
        return new SnmpVarBind[] {
            new SnmpVarBind(".1.3.6.1.2.1.1.1.0", new SnmpOctetString(longText)),
            new SnmpVarBind(".1.3.6.1.2.1.1.2.0", new SnmpOID(".1.3.6.1.4.1.99999.1")),
            new SnmpVarBind(".1.3.6.1.2.1.1.3.0", new SnmpTimeTicks(4294967295L)),
            new SnmpVarBind(".1.3.6.1.2.1.2.2.1.5.1", new SnmpGauge32(100000000L)),
            new SnmpVarBind(".1.3.6.1.2.1.4.20.1.1.10.0.0.1", new SnmpIpAddress("10.0.0.1")),
            new SnmpVarBind(".1.3.6.1.2.1.31.1.1.1.6.1", new SnmpCounter64(new BigInteger("18446744073709551615"))),
            new SnmpVarBind(".1.3.6.1.4.1.99999.2.0", new SnmpInt(-129)),
            new SnmpVarBind(".1.3.6.1.4.1.99999.3.0", new SnmpNull())};
    }

    /**
     * Value types are compared as well as varbinds. A value decoded under another type fails here
     * even if the varbinds compare equal.
     */
    static void assertSamePdu(SnmpPdu sent, SnmpPdu received) {
        assertEquals(sent.getCommand(), received.getCommand());
        assertEquals(sent.getRequestID(), received.getRequestID());
        SnmpVarBind[] expected = sent.getVarBinds();
        SnmpVarBind[] actual = received.getVarBinds();
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i]);
            assertEquals(expected[i].getValue().getType(), actual[i].getValue().getType());
        }
    }

    @Test(timeout = 20000)
    public void v2cGetPduEncodesAndDecodesBack() throws Exception {
        // -96 is the command the session's GET sends, as SnmpSessionTest asserts. Version 1 is
        // SNMPv2c in the message header.
        SnmpPdu pdu = new SnmpPdu(-96, varBinds());
        pdu.setVersion(1);
        pdu.setCommunity("public");

        byte[] data = SnmpPdu.encodePdu(pdu);
        // The version is read from the header alone, before the full decode.
        assertEquals(1, SnmpDecoder.getSnmpVersion(data, data.length));
        SnmpPdu decoded = SnmpPdu.decodePdu(data, data.length);

        assertEquals(1, decoded.getVersion());
        assertEquals("public", decoded.getCommunity());
        assertSamePdu(pdu, decoded);
    }

    /**
     * 7 is the engine boots value the v3 test reads back. The result buffer can be longer than the
     * message, so it is cut to the returned length.
     */
    static byte[] encodeV3(SnmpPdu pdu, UsmUser user) throws Exception {
        SnmpV3Message msg = new SnmpV3Message(pdu);
        int len = msg.encodeAndSecure(ENGINE_ID, 1200, 7, null, user);
        return java.util.Arrays.copyOf(msg.getResult(), len);
    }

    static SnmpV3Message decodeV3(byte[] data, UsmUser user) {
        SnmpTrapSender2 agent = new SnmpTrapSender2();
        // The decoder looks the user up in the agent, so the user must be added before decoding.
        agent.addUsmUser(user);
        return SnmpV3Message.decodePduMsg(-1, data, data.length, agent, 1, ENGINE_ID);
    }

    @Test(timeout = 60000)
    public void v3AuthPrivMessageAuthenticatesAndDecryptsBack() throws Exception {
        Object[][] users = {{"HMAC-SHA-1", 1}, {"HMAC-MD5", 0}};   // SHA with AES-128, MD5 with DES
        for (Object[] u : users) {
            UsmUser user = new UsmUser("alice", (String) u[0], "authpass1", (Integer) u[1], "privpass1", ENGINE_ID);
            assertEquals(UsmUser.AUTH_PRIV, user.getSecurityLevel());
            SnmpPdu pdu = new SnmpPdu(-96, varBinds());
            pdu.setContextEngineID(ENGINE_ID);
            pdu.setContextName("");

            byte[] data = encodeV3(pdu, user);
            assertEquals(3, SnmpDecoder.getSnmpVersion(data, data.length));
            // the varbinds are not readable in the datagram
            assertEquals(-1, new String(data, "ISO-8859-1").indexOf("xxxxxxxx"));

            // This is a separate user object with the same passwords, so decoding cannot lean on
            // state held by the sender's object.
            SnmpV3Message msg = decodeV3(data, new UsmUser("alice", (String) u[0], "authpass1", (Integer) u[1], "privpass1", ENGINE_ID));
            // The error message doubles as the assertion text, so a failure shows the decoder's
            // reason.
            assertNull(msg.getErrorMessage(), msg.getErrorMessage());
            assertEquals("alice", msg.getUserName());
            assertEquals(UsmUser.AUTH_PRIV, msg.getSecurityLevel());
            assertEquals(7, msg.getEngineBoots());
            assertSamePdu(pdu, (SnmpPdu) msg.getResultPdu());
        }
    }

    @Test(timeout = 60000)
    public void v3MessageWithWrongPasswordIsRejected() throws Exception {
        // Only the auth password differs from the receiver's. The result must be an error code and
        // no PDU.
        UsmUser sender = new UsmUser("alice", "HMAC-SHA-1", "wrongpass", 1, "privpass1", ENGINE_ID);
        byte[] data = encodeV3(new SnmpPdu(-96, varBinds()), sender);

        SnmpV3Message msg = decodeV3(data, new UsmUser("alice", "HMAC-SHA-1", "authpass1", 1, "privpass1", ENGINE_ID));
        assertEquals(SnmpDecodingException.AUTHENTICATION_FAILED, msg.getErrorCode());
        assertNull(msg.getResultPdu());
    }

    /** An engine's time counts the seconds since it was made, also while it is read many times a second. */
    @Test(timeout = 20000)
    public void engineTimeCountsSecondsWhileReadOften() throws Exception {
        SnmpEngine engine = new SnmpEngine(ENGINE_ID);
        assertTrue(engine.getEngineTime() < 2);
        // 25 reads 100 ms apart span about 2.5 s. Frequent reads must not hold the counter back,
        // so at least 2 seconds must show.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            engine.getEngineTime();
        }
        assertTrue(engine.getEngineTime() >= 2);
    }
}
