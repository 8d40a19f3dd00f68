package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

import com.fenbetix.util.StringUtil;

/**
 * BER reader for SNMP messages. offset is the read position in data; tag is the tag of the last
 * element header read.
 */
public class SnmpDecoder {
    byte[] data;
    int length;
    int offset;
    int tag;

    /**
     * length bounds the readable bytes; data may be longer, and bytes past length are never read.
     */
    public SnmpDecoder(byte[] data, int length) {
        this.data = data;
        this.length = length;
        this.offset = 0;
    }

    /** Reads the version field of a v1/v2c/v3 message: 0 for v1, 1 for v2c, 3 for v3. */
    public static int getSnmpVersion(byte[] data, int length) throws SnmpDecodingException {
        SnmpDecoder decoder = new SnmpDecoder(data, length);
        decoder.decodeHeader();
        // Every v1/v2c/v3 message is one outer SEQUENCE whose first element is the version
        // INTEGER; decodeHeader leaves offset on that element.
        if (decoder.tag != SnmpDataType.SEQUENCE) {
            throw new SnmpDecodingException("Not an SNMP message");
        }
        return decoder.decodeInt();
    }

    public int getOffset() {
        return offset;
    }

    private int next() throws SnmpDecodingException {
        if (offset >= length) {
            throw new SnmpDecodingException("Unexpected end of data");
        }
        // Masked so bytes 0x80-0xff read as 128-255 rather than as negative numbers.
        return data[offset++] & 0xff;
    }

    /** Reads a tag and a length; returns the length and leaves offset at the content. */
    public int decodeHeader() throws SnmpDecodingException {
        tag = next();
        int len = next();
        // Long form: the low 7 bits give the count of length bytes. Only 1 to 3 are accepted, so
        // len stays below 2^24 and the shift can't overflow an int; the indefinite form (0x80) is
        // rejected.
        if (len > 127) {
            int n = len & 0x7f;
            if (n == 0 || n > 3) {
                throw new SnmpDecodingException("Unsupported length encoding");
            }
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | next();
            }
        }
        // Checked here so content() can copy without its own bounds check. Example: at offset 10
        // with length 20, a header giving len 15 fails.
        if (offset + len > length) {
            throw new SnmpDecodingException("Length " + len + " exceeds data");
        }
        return len;
    }

    private byte[] content(int len) {
        byte[] b = new byte[len];
        System.arraycopy(data, offset, b, 0, len);
        offset += len;
        return b;
    }

    public int decodeInt() throws SnmpDecodingException {
        int len = decodeHeader();
        if (tag != SnmpDataType.INTEGER || len == 0) {
            throw new SnmpDecodingException("INTEGER expected");
        }
        // Big-endian two's complement; intValue keeps only the low 32 bits. Empty content is
        // refused because BigInteger can't be built from zero bytes.
        return new BigInteger(content(len)).intValue();
    }

    /** Reads the content of a primitive element such as an OCTET STRING. */
    public byte[] decodeBytes() throws SnmpDecodingException {
        return content(decodeHeader());
    }

    /** Returns the bytes from offset to the end and moves offset to the end. */
    public byte[] getRemainingBytes() {
        return content(length - offset);
    }

    private SnmpOID decodeOid(byte[] b) {
        // b.length + 1 is an upper bound: each byte ends at most one sub-identifier, and the first
        // one yields two.
        int[] v = new int[b.length + 1];
        int n = 0;
        long id = 0;
        for (int i = 0; i < b.length; i++) {
            // Base-128 groups; the high bit is set on every byte of a sub-identifier but its last.
            id = (id << 7) | (b[i] & 0x7f);
            if ((b[i] & 0x80) == 0) {
                if (n == 0) {
                    // The first number packs the first two arcs as 40*X+Y: X is 0 or 1 below 80,
                    // otherwise 2. Example: 0x2b = 43 gives .1.3.
                    int first = id < 80 ? (int) (id / 40) : 2;
                    v[n++] = first;
                    id -= 40L * first;
                }
                v[n++] = (int) id;
                id = 0;
            }
        }
        return new SnmpOID(java.util.Arrays.copyOf(v, n));
    }

    private SnmpVarBind[] decodeVarBinds() throws SnmpDecodingException {
        // end is absolute: the list's content length plus the offset just past its header.
        int end = decodeHeader() + offset;
        java.util.ArrayList<SnmpVarBind> list = new java.util.ArrayList<SnmpVarBind>();
        while (offset < end) {
            // Each varbind is itself a SEQUENCE, which decodeValue(true) reads as name and value.
            list.add((SnmpVarBind) decodeValue(true));
        }
        return list.toArray(new SnmpVarBind[list.size()]);
    }

    /**
     * Reads the element at offset. A SEQUENCE is a whole v1/v2c message when inPdu is false (the
     * PDU gets the version and community) and a varbind when it is true.
     */
    public SnmpDataType decodeValue(boolean inPdu) throws SnmpDecodingException {
        int len = decodeHeader();
        int t = tag;
        if (t == SnmpDataType.SEQUENCE) {
            if (inPdu) {
                SnmpOID name = (SnmpOID) decodeValue(true);
                return new SnmpVarBind(name, decodeValue(true));
            }
            // v1/v2c layout: version INTEGER, community OCTET STRING, then the PDU.
            int version = decodeInt();
            String community = StringUtil.newString(decodeBytes());
            SnmpDataType pdu = decodeValue(true);
            // A v1 trap has no version field; only the community is copied to it.
            if (pdu instanceof SnmpPdu) {
                ((SnmpPdu) pdu).setVersion(version);
                ((SnmpPdu) pdu).setCommunity(community);
            } else if (pdu instanceof SnmpV1Trap) {
                ((SnmpV1Trap) pdu).setCommunity(community);
            }
            return pdu;
        }
        // Tested before the 0xa0-0xa8 range below, which would otherwise read a v1 trap as a
        // request-ID PDU; its fields are enterprise, agent address, generic and specific numbers,
        // timestamp, then varbinds.
        if (t == 0xa4) {
            SnmpV1Trap trap = new SnmpV1Trap();
            trap.setEnterprise((SnmpOID) decodeValue(true));
            trap.setIpAddress((SnmpIpAddress) decodeValue(true));
            trap.setGeneric(decodeInt());
            trap.setSpecific(decodeInt());
            trap.setTimestamp(((SnmpTimeTicks) decodeValue(true)).getValue());
            trap.setVarBinds(decodeVarBinds());
            return trap;
        }
        // Tags 0xa0 through 0xa8 share one layout: request ID, error status, error index, varbind
        // list.
        if (t >= 0xa0 && t <= 0xa8) {
            // An InformRequest is a notification like a v2 trap; it keeps its own type (-90).
            SnmpPdu pdu = t == 0xa7 ? new SnmpTrap() : t == 0xa6 ? new SnmpTrap() {
                @Override
                public int getType() {
                    return -90;
                }
            } : new SnmpPdu();
            pdu.setCommand(t);
            pdu.setRequestID(decodeInt());
            pdu.setErrorStatus(decodeInt());
            pdu.setErrorIndex(decodeInt());
            pdu.setVarBinds(decodeVarBinds());
            return pdu;
        }
        // All remaining tags are primitive, and their whole content is taken before the type is
        // chosen.
        byte[] b = content(len);
        switch (t) {
            case SnmpDataType.INTEGER:
                return new SnmpInt(new BigInteger(b).intValue());
            case SnmpDataType.OCTETSTRING:
                return new SnmpOctetString(b);
            case SnmpDataType.NULL:
                return new SnmpNull();
            case SnmpDataType.OID:
                return decodeOid(b);
            case SnmpDataType.IPADDRESS:
                return new SnmpIpAddress(b);
            case SnmpDataType.COUNTER32:
                // Counter32, Gauge32 and TimeTicks are unsigned: with signum 1, content 0xffffffff
                // stays 4294967295.
                return new SnmpCounter32(new BigInteger(1, b).longValue());
            case SnmpDataType.GAUGE32:
                return new SnmpGauge32(new BigInteger(1, b).longValue());
            case SnmpDataType.TIMETICKS:
                return new SnmpTimeTicks(new BigInteger(1, b).longValue());
            case SnmpDataType.OPAQUE:
                return new SnmpOpaque(b);
            case SnmpDataType.COUNTER64:
                return new SnmpCounter64(new BigInteger(1, b));
            // The exception values carry no content and map to shared instances.
            case SnmpDataType.NO_SUCH_OBJECT:
                return SnmpDataType.NO_SUCH_OBJECT_OBJECT;
            case SnmpDataType.NO_SUCH_INSTANCE:
                return SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
            case SnmpDataType.END_OF_MIB_VIEW:
                return SnmpDataType.END_OF_MIB_VIEW_OBJECT;
            default:
                throw new SnmpDecodingException("Unknown type: " + t);
        }
    }
}
