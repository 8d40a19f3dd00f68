package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

/**
 * BER (ASN.1 Basic Encoding Rules) writer for SNMP values, PDUs and messages. Bytes are written
 * forward into the buffer; begin/end pairs open and close constructed elements, whose length is
 * filled in when they are closed. Every write returns the position after it.
 */
public class BerEncoder extends AbstractBerEncoder {
    /**
     * Position of the one-byte length placeholder of each open constructed element, innermost
     * last; it doubles past 16 levels.
     */
    private int[] open = new int[16];
    private int depth = 0;

    @Override
    public void reset() {
        super.reset();
        // Elements still open are forgotten; their placeholders are never filled.
        depth = 0;
    }

    /**
     * The whole backing buffer; only the first getLength() bytes belong to the message.
     */
    public byte[] getBytes() {
        return buffer;
    }

    public int getLength() {
        return count;
    }

    public int getPosition() {
        return count;
    }

    public int position() {
        return count;
    }

    /**
     * The buffer never grows: a full buffer ends the encoding with an overflow.
     */
    private void put(int b) throws SnmpEncodingException {
        if (count >= buffer.length) {
            throw new SnmpBufferOverflowException();
        }
        buffer[count++] = (byte) b;
    }

    private int writeTlv(int tag, byte[] content, int len) throws SnmpEncodingException {
        put(tag);
        // Short form below 128; otherwise 0x80 plus the count of length bytes, then the length
        // big-endian. 300 gives 82 01 2C.
        if (len < 128) {
            put(len);
        } else {
            byte[] l = BigInteger.valueOf(len).toByteArray();
            // toByteArray adds a leading zero sign byte when the top bit is set; length bytes are
            // unsigned, so it is dropped. 200 gives 81 C8, not 82 00 C8.
            int skip = l[0] == 0 ? 1 : 0;
            put(0x80 | (l.length - skip));
            for (int i = skip; i < l.length; i++) {
                put(l[i]);
            }
        }
        return writeRawBytes(content, len);
    }

    public int writeRawBytes(byte[] data, int len) throws SnmpEncodingException {
        if (count + len > buffer.length) {
            throw new SnmpBufferOverflowException();
        }
        System.arraycopy(data, 0, buffer, count, len);
        count += len;
        return count;
    }

    /** Opens a constructed element with the given tag (0x30 for SEQUENCE). */
    public void beginConstructed(int tag) throws SnmpEncodingException {
        if (depth == open.length) {
            open = java.util.Arrays.copyOf(open, depth * 2);
        }
        put(tag);
        // One length byte is reserved now and widened in endSequence if the content turns out
        // longer.
        open[depth++] = count;
        put(0);
    }

    public void beginSequence() throws SnmpEncodingException {
        beginConstructed(0x30);
    }

    /** Closes the innermost open element, moving its content when the length needs more bytes. */
    public void endSequence() throws SnmpEncodingException {
        int lenPos = open[--depth];
        // Everything written after the placeholder is content.
        int len = count - lenPos - 1;
        if (len < 128) {
            buffer[lenPos] = (byte) len;
            return;
        }
        byte[] l = BigInteger.valueOf(len).toByteArray();
        int skip = l[0] == 0 ? 1 : 0;
        int n = l.length - skip;
        // Checked before moving anything, so an overflow leaves the buffer and count as they were.
        if (count + n > buffer.length) {
            throw new SnmpBufferOverflowException();
        }
        // Shifts the content right by the number of extra length bytes. System.arraycopy handles
        // the overlap. 200 content bytes move by one, and the header becomes 81 C8.
        System.arraycopy(buffer, lenPos + 1, buffer, lenPos + 1 + n, len);
        buffer[lenPos] = (byte) (0x80 | n);
        System.arraycopy(l, skip, buffer, lenPos + 1, n);
        count += n;
    }

    public int writeInteger(int value) throws SnmpEncodingException {
        // Two's complement in the fewest bytes: 128 gives 00 80 and -1 gives FF.
        byte[] b = BigInteger.valueOf(value).toByteArray();
        return writeTlv(SnmpDataType.INTEGER, b, b.length);
    }

    /** Writes an OCTET STRING; null is written as an empty string. */
    public int writeOctets(byte[] value) throws SnmpEncodingException {
        return writeTlv(SnmpDataType.OCTETSTRING, value == null ? new byte[0] : value, value == null ? 0 : value.length);
    }

    private int writeUnsigned(int tag, BigInteger value) throws SnmpEncodingException {
        // The sign byte is kept here, so a high top bit stays unsigned on the wire: 4294967295
        // gives 00 FF FF FF FF.
        byte[] b = value.toByteArray();
        return writeTlv(tag, b, b.length);
    }

    public int writeOID(SnmpOID oid) throws SnmpEncodingException {
        int[] v = oid.getValue();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        long first = v.length == 0 ? 0 : 40L * v[0] + (v.length > 1 ? v[1] & 0xffffffffL : 0);
        writeSubId(out, first);
        for (int i = 2; i < v.length; i++) {
            writeSubId(out, v[i] & 0xffffffffL);
        }
        byte[] b = out.toByteArray();
        return writeTlv(SnmpDataType.OID, b, b.length);
    }

    /**
     * Base 128, most significant group first, with the high bit set on every byte but the last:
     * 300 gives 82 2C.
     */
    private static void writeSubId(java.io.ByteArrayOutputStream out, long id) {
        int shift = 0;
        while ((id >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (0x80 | ((id >>> shift) & 0x7f)));
        }
        out.write((int) (id & 0x7f));
    }

    /** Writes any SNMP value, choosing the encoding from its type. */
    public int writeValue(SnmpDataType value) throws SnmpEncodingException {
        // The first branch a value matches decides its encoding, so the order of these checks
        // matters.
        if (value instanceof SnmpOctetString) {
            byte[] b = ((SnmpOctetString) value).getValue();
            return writeTlv(value.getType(), b == null ? new byte[0] : b, b == null ? 0 : b.length);
        }
        if (value instanceof SnmpUInt) {
            return writeUnsigned(value.getType(), BigInteger.valueOf(((SnmpUInt) value).getValue()));
        }
        if (value instanceof SnmpCounter64) {
            return writeUnsigned(value.getType(), ((SnmpCounter64) value).getValue());
        }
        if (value instanceof SnmpInt) {
            byte[] b = BigInteger.valueOf(((SnmpInt) value).getValue()).toByteArray();
            return writeTlv(value.getType(), b, b.length);
        }
        if (value instanceof SnmpOID) {
            return writeOID((SnmpOID) value);
        }
        if (value instanceof SnmpVarBind) {
            return writeVarBind((SnmpVarBind) value);
        }
        if (value instanceof SnmpV1Trap) {
            return writeV1Trap((SnmpV1Trap) value);
        }
        if (value instanceof SnmpPdu) {
            return writePdu((SnmpPdu) value);
        }
        // Null, noSuchObject, noSuchInstance and endOfMibView carry no content
        return writeTlv(value.getType(), new byte[0], 0);
    }

    public int encode(SnmpInt value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int encode(SnmpGauge32 value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int encodeCounter32(SnmpCounter32 value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int encodeCounter64(SnmpCounter64 value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int encodeEndOfMibView(EndOfMibViewValue value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeNoSuchInstance(NoSuchInstanceValue value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeNoSuchObject(NoSuchObjectValue value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeNullValue(SnmpNull value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeOctetStringValue(SnmpOctetString value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeIpAddress(SnmpIpAddress value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeOpaque(SnmpOpaque value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeTimeTicks(SnmpTimeTicks value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeUnsignedInt(SnmpUInt value) throws SnmpEncodingException {
        return writeValue(value);
    }

    public int writeVarBind(SnmpVarBind vb) throws SnmpEncodingException {
        // A varbind is a SEQUENCE of the name and the value.
        beginSequence();
        writeOID(vb.getName());
        writeValue(vb.getValue());
        endSequence();
        return count;
    }

    private void writeVarBinds(SnmpVarBind[] vbs) throws SnmpEncodingException {
        beginSequence();
        for (int i = 0; i < vbs.length; i++) {
            writeVarBind(vbs[i]);
        }
        endSequence();
    }

    /** Writes the PDU alone: request-id, error-status, error-index and the varbind list. */
    public int writePdu(SnmpPdu pdu) throws SnmpEncodingException {
        // Commands are held as signed bytes; the mask gives the tag, e.g. -96 becomes 0xA0.
        beginConstructed(pdu.getCommand() & 0xff);
        writeInteger(pdu.getRequestID());
        writeInteger(pdu.getErrorStatus());
        writeInteger(pdu.getErrorIndex());
        writeVarBinds(pdu.getVarBinds());
        endSequence();
        return count;
    }

    /** Writes the v1 Trap-PDU alone. */
    public int writeV1Trap(SnmpV1Trap trap) throws SnmpEncodingException {
        beginConstructed(0xa4);
        writeOID(trap.getEnterprise());
        writeValue(trap.getIpAddress());
        writeInteger(trap.getGeneric());
        writeInteger(trap.getSpecific());
        writeValue(new SnmpTimeTicks(trap.getTimestamp()));
        writeVarBinds(trap.getVarBinds());
        endSequence();
        return count;
    }

    /** Writes a whole v1 trap message: version 0, community and the Trap-PDU. */
    public int writeV1TrapWithCommunity(SnmpV1Trap trap, String community) throws SnmpEncodingException {
        beginSequence();
        // Version 0 is SNMPv1.
        writeInteger(0);
        writeOctets(com.fenbetix.util.StringUtil.toBytes(community == null ? "" : community));
        writeV1Trap(trap);
        endSequence();
        return count;
    }

    public int encode(SnmpV1Trap trap, String community) throws SnmpEncodingException {
        return writeV1TrapWithCommunity(trap, community);
    }

    public int writeCommunityPdu(SnmpPdu pdu, int version, String readCommunity, String writeCommunity) throws SnmpEncodingException {
        return writeCommunityPduWithFlag(pdu, version, readCommunity, writeCommunity, false);
    }

    public int encode(SnmpPdu pdu, int version, String readCommunity, String writeCommunity) throws SnmpEncodingException {
        return writeCommunityPdu(pdu, version, readCommunity, writeCommunity);
    }

    /**
     * Versions 0 (v1) and 1 (v2c) give the whole message: version, community and PDU; a SET takes
     * the write community when one is given. Version 3 gives the scopedPDU: context engine ID,
     * context name and PDU.
     */
    public int writeCommunityPduWithFlag(SnmpPdu pdu, int version, String readCommunity, String writeCommunity, boolean flag) throws SnmpEncodingException {
        beginSequence();
        if (version == 3) {
            writeOctets(pdu.getContextEngineID());
            writeOctets(com.fenbetix.util.StringUtil.toBytes(pdu.getContextName() == null ? "" : pdu.getContextName()));
        } else {
            // -93 is a SET (tag 0xA3); every other command, and a SET with no write community,
            // uses the read community.
            String community = pdu.getCommand() == -93 && writeCommunity != null ? writeCommunity : readCommunity;
            writeInteger(version);
            writeOctets(com.fenbetix.util.StringUtil.toBytes(community == null ? "" : community));
        }
        // A PDU value goes to writePdu, a v1 trap to writeV1Trap.
        writeValue(pdu);
        endSequence();
        return count;
    }
}
