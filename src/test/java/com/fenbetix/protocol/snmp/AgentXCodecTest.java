package com.fenbetix.protocol.snmp;

import static org.junit.Assert.*;

import com.fenbetix.protocol.snmp.oid.*;
import org.junit.Test;

import java.math.BigInteger;
import java.util.Arrays;

public class AgentXCodecTest {

    /**
     * Seven bindings, one for each value kind: time ticks, octet string, a negative integer, a
     * four-byte address, an OID, a plain int, and a 64-bit counter at 2^64-1, which only survives
     * if its top bit is not read as a sign.
     */
    private static TypedVarBind[] varBinds() {
        return new TypedVarBind[] {
            new TypedVarBind(new SnmpOID(".1.3.6.1.2.1.1.3.0"), new SnmpTimeTicks(4242)),
            new TypedVarBind(new RelativeOid("1.3.6.1.2.1.1.5.0"), 4, "router"),
            new TypedVarBind(new RelativeOid("1.3.6.1.2.1.2.2.1.1.1"), 2, -7L),
            new TypedVarBind(new RelativeOid("1.3.6.1.2.1.4.20.1.1.1"), 64, new byte[] { 10, 0, 0, 1 }),
            new TypedVarBind(new RelativeOid("1.3.6.1.2.1.31.1.1.1.6.1"), new BigInteger("18446744073709551615")),
            new TypedVarBind(new RelativeOid("1.3.6.1.6.3.1.1.4.1.0"), new RelativeOid("1.3.6.1.6.3.1.1.5.1")),
            new TypedVarBind(new RelativeOid("1.3.6.1.2.1.1.9.0"), 129),
        };
    }

    /** Every PDU type, in both byte orders, decodes to a PDU that encodes to the same bytes. */
    @Test(timeout = 60000)
    public void decoderReadsWhatTheEncoderWritesForEveryPduType() throws Exception {
        // Every PDU is written and read in both byte orders, so no field may be read in a fixed
        // order.
        for (boolean net : new boolean[] { true, false }) {
            OpenPdu open = new OpenPdu();
            open.setTimeout(30);
            open.setOID(new RelativeOid("1.3.6.1.4.1.99"));
            open.setDescription("subagent");
            ClosePdu close = new ClosePdu();
            close.setReason(5);
            RegisterPdu register = new RegisterPdu(new RelativeOid("1.3.6.1.2.1.2.2.1.1.101"), 11, 122, 127, 20, "ctx");
            UnregisterPdu unregister = new UnregisterPdu(new RelativeOid("1.3.6.1.4.1.99.1"));
            GetPdu get = new GetPdu();
            get.addOID(new RelativeOid("1.3.6.1.2.1.1.5.0"));
            GetNextPdu next = new GetNextPdu();
            next.addOIDs(new RelativeOid("1.3.6.1.2.1.1"), new RelativeOid("1.3.6.1.2.1.2"));
            GetBulkPdu bulk = new GetBulkPdu();
            bulk.setContext("public2");
            bulk.setNonRepeaters(1);
            bulk.setMaxRepetitions(300);
            bulk.addOID(new RelativeOid("1.3.6.1.2.1.1.3"));
            bulk.addOID(new RelativeOid("1.3.6.1.2.1.2.2.1.2"));
            ResponsePdu response = new ResponsePdu();
            response.setSysUpTime(3000000000L);
            response.setError(263);
            response.setIndex(2);
            IndexAllocatePdu allocate = new IndexAllocatePdu();
            allocate.setAnyIndex(true);
            // The array order is the PDU type number minus one: entry i must decode as type i + 1,
            // so reordering this list breaks the type assertions below.
            OidHelper[] pdus = { open, close, register, unregister, get, next, bulk, new TestSetPdu(),
                new CommitSetPdu(), new UndoSetPdu(), new CleanUpSetPdu(), new NotifyPdu(), new PingPdu(),
                allocate, new IndexDeallocatePdu(), new AddAgentCapsPdu(), new RemoveAgentCapsPdu(), response };
            for (int i = 0; i < pdus.length; i++) {
                OidHelper pdu = pdus[i];
                if (pdu instanceof VarBindPdu)
                    ((VarBindPdu) pdu).addVarBinds(varBinds());
                pdu.setNetworkByteOrder(net);
                pdu.setSessionID(17);
                // 4000000000 is above Integer.MAX_VALUE, so the transaction ID must travel as an
                // unsigned 32-bit value.
                pdu.setTransactionID(4000000000L);
                pdu.setPacketID(i + 1);
                byte[] bytes = pdu.getBytes();
                // The header is 20 bytes, and the declared payload length must count every byte
                // after it.
                assertEquals("payload length of type " + (i + 1), bytes.length - 20, pdu.getPayloadLength());

                // The 40 trailing zero bytes check that the decoder stops at the declared payload
                // length instead of reading to the end of the buffer.
                OidHelper decoded = AgentXAgent.parsePDU(Arrays.copyOf(bytes, bytes.length + 40));
                assertEquals(i + 1, decoded.getType());
                assertSame(pdu.getClass(), decoded.getClass());
                assertArrayEquals("type " + (i + 1) + (net ? " network" : " host") + " byte order",
                        bytes, decoded.getBytes());
            }
            assertEquals("ctx", AgentXAgent.parsePDU(register.getBytes()).getContext());
            // The fifth binding is the 64-bit counter; reading it back through a fresh decode
            // checks that its full unsigned value survives.
            TypedVarBind vb = (TypedVarBind) ((ResponsePdu) AgentXAgent.parsePDU(response.getBytes())).getVarBindList().get(4);
            assertEquals(new BigInteger("18446744073709551615"), ((SnmpCounter64) vb.getValue()).getValue());
        }

        // a master writes 1.3.6.1.2.1.1.5.0 with prefix 2; include is set on the start of the range
        byte[] getNext = { 1, 6, 0x10, 0, 0, 0, 0, 9, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 24,
            4, 2, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0 };
        GetNextPdu parsed = (GetNextPdu) AgentXAgent.parsePDU(getNext);
        RelativeOid start = (RelativeOid) parsed.elements().nextElement();
        assertEquals("1.3.6.1.2.1.1.5.0", start.toString());
        assertTrue(start.isIncluded());
        assertEquals(9, parsed.getSessionID());

        try {
            // A truncated copy must raise ParseException rather than read past the end or return a
            // partial PDU.
            AgentXAgent.parsePDU(Arrays.copyOf(getNext, 30));
            fail("a PDU cut short is refused");
        } catch (java.text.ParseException expected) {
        }
    }

    /** A response whose bindings are replaced declares the payload it carries. */
    @Test(timeout = 60000)
    public void responseWithReplacedBindingsDeclaresItsPayload() throws Exception {
        ResponsePdu response = new ResponsePdu();
        response.addVarBinds(varBinds());
        // The list is replaced directly, so the payload length has to come from the two bindings
        // now present, not from the seven added before.
        response.setVarBindList(new java.util.Vector(Arrays.asList(varBinds()).subList(0, 2)));
        assertEquals(response.getBytes().length - 20, response.getPayloadLength());
    }
}
