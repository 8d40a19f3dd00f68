/*
 * Common interface of SNMP values. Each value reports a type tag and a name, copies itself, and
 * writes itself through a BerEncoder; as a ProtocolMessage it can also be delivered to listeners.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ProtocolMessage;

import java.io.Serializable;

public interface SnmpDataType extends Serializable, ProtocolMessage {
    public static final long serialVersionUID = -68497944707546670L;

    /**
     * Type tags returned by getType. Some names share one code, such as OCTETSTRING and BITS at
     * 0x04, and GAUGE32 and UNSIGNED32 at 0x42.
     */
    public static final int INTEGER = 0x02;
    public static final int BITSTRING = 0x03;
    public static final int OCTETSTRING = 0x04;
    public static final int BITS = 0x04;
    public static final int NULL = 0x05;
    public static final int OID = 0x06;
    public static final int IPADDRESS = 0x40;
    public static final int COUNTER32 = 0x41;
    public static final int GAUGE32 = 0x42;

    public static final int UNSIGNED32 = 0x42;
    public static final int TIMETICKS = 0x43;
    public static final int OPAQUE = 0x44;
    public static final int COUNTER64 = 0x46;
    public static final int PDU = 0x140;

    /**
     * Exception tags, each paired with one shared instance that is used in place of a value.
     */
    public static final int NO_SUCH_OBJECT = 0x80;
    public static final SnmpDataType NO_SUCH_OBJECT_OBJECT = new NoSuchObjectValue();
    public static final int NO_SUCH_INSTANCE = 0x81;
    public static final SnmpDataType NO_SUCH_INSTANCE_OBJECT =
            new NoSuchInstanceValue();
    public static final int END_OF_MIB_VIEW = 0x82;
    public static final SnmpDataType END_OF_MIB_VIEW_OBJECT =
            new EndOfMibViewValue();

    /**
     * Sequence, sequence-of and variable binding all share the 0x30 tag.
     */
    public static final int SEQUENCE = 0x30;
    public static final int SEQUENCEOF = 0x30;
    public static final int VARBIND = 0x30;

    public int getType();

    public String getTypeString();

    public SnmpDataType copy();

    public int encode(BerEncoder encoder) throws
            SnmpEncodingException;

    /**
     * Check whether the object has the same value as this one
     */
    public boolean equals(Object objectObj);

    /**
     * Implementations that override equals should give equal values the same hash, as
     * SnmpCounter64 does.
     */
    public int hashCode();

}
