package com.fenbetix.protocol.snmp;

import java.util.Arrays;

/**
 * An OBJECT IDENTIFIER value: a sequence of sub-identifiers, written in dot notation with a
 * leading dot (".1.3.6.1.2.1.1.1.0"). Sub-identifiers are unsigned 32-bit numbers kept in an
 * int array; they order as unsigned numbers, and an OID orders before the OIDs it prefixes.
 */
public class SnmpOID implements Comparable, SnmpDataType {

    private static int[] controlFlags;

    private int[] value;

    public SnmpOID() {
        this.value = new int[0];
    }

    /**
     * @param s dot notation, with or without the leading dot
     * @throws NumberFormatException when a sub-identifier is not a number
     */
    public SnmpOID(String s) {
        this.value = parse(s);
    }

    public SnmpOID(int[] value) {
        // Cloned so later changes to the caller's array don't change this OID.
        this.value = value.clone();
    }

    public SnmpOID(SnmpOID other) {
        this.value = other.value.clone();
    }

    /** The OID of parent followed by the sub-identifiers of child. */
    public SnmpOID(SnmpOID parent, SnmpOID child) {
        this.value = concat(parent.value, child.value);
    }

    private static int[] parse(String s) {
        // Whitespace around the string and around each part is ignored.
        s = s.trim();
        if (s.startsWith(".")) {
            s = s.substring(1);
        }
        // A string with nothing after the optional leading dot gives an OID with no
        // sub-identifiers.
        if (s.length() == 0) {
            return new int[0];
        }
        // Limit -1 keeps empty parts, so "1..3" or a trailing dot fails in Long.parseLong instead
        // of being dropped.
        String[] parts = s.split("\\.", -1);
        int[] v = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            long l = Long.parseLong(parts[i].trim());
            // Values up to 4294967295 are kept by their low 32 bits; 4294967295 is stored as -1
            // and printed back unsigned.
            if (l < 0 || l > 0xFFFFFFFFL) {
                throw new NumberFormatException("Sub-identifier out of range: " + parts[i]);
            }
            v[i] = (int) l;
        }
        return v;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] v = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, v, a.length, b.length);
        return v;
    }

    public int getLength() {
        return value.length;
    }

    /** The sub-identifier at index i (from 0). */
    public int get(int i) {
        return value[i];
    }

    public int[] getValue() {
        return value.clone();
    }

    public void setValue(int[] value) {
        this.value = value.clone();
    }

    public void setValue(SnmpOID other) {
        this.value = other.value.clone();
    }

    public void setValue(String s) {
        this.value = parse(s);
    }

    public void append(String s) {
        value = concat(value, parse(s));
    }

    public void append(int[] subids) {
        value = concat(value, subids);
    }

    public void append(long[] subids) {
        int[] v = new int[subids.length];
        for (int i = 0; i < subids.length; i++) {
            // Only the low 32 bits of each value are kept.
            v[i] = (int) subids[i];
        }
        append(v);
    }

    public void append(SnmpOID other) {
        append(other.value);
    }

    /** The sub-identifiers from index from (inclusive) to index to (exclusive). */
    public SnmpOID suboid(int from, int to) {
        return new SnmpOID(Arrays.copyOfRange(value, from, to));
    }

    /** True when prefix's sub-identifiers begin this OID (an OID starts with itself); false for no prefix. */
    public boolean startsWith(SnmpOID prefix) {
        if (prefix == null || prefix.value.length > value.length) {
            return false;
        }
        for (int i = 0; i < prefix.value.length; i++) {
            if (value[i] != prefix.value[i]) {
                return false;
            }
        }
        return true;
    }

    /** True when the sub-identifiers of suffix (dot notation) end this OID. */
    public boolean endsWith(String suffix) {
        int[] s = parse(suffix);
        if (s.length > value.length) {
            return false;
        }
        // Example: .1.3.6.1 ends with "6.1" because off = 2.
        int off = value.length - s.length;
        for (int i = 0; i < s.length; i++) {
            if (value[off + i] != s[i]) {
                return false;
            }
        }
        return true;
    }

    public int compareTo(Object o) {
        int[] other = ((SnmpOID) o).value;
        int n = Math.min(value.length, other.length);
        for (int i = 0; i < n; i++) {
            // Unsigned, so sub-identifiers above 2147483647, stored as negative ints, order after
            // smaller ones.
            int c = Integer.compareUnsigned(value[i], other[i]);
            if (c != 0) {
                return c;
            }
        }
        // With equal common sub-identifiers the shorter OID comes first, so .1.3 orders before
        // .1.3.0.
        return Integer.compare(value.length, other.length);
    }

    public boolean equals(Object o) {
        // Value equality, consistent with compareTo and hashCode, so OIDs work as TreeMap and
        // HashMap keys.
        return o instanceof SnmpOID && Arrays.equals(value, ((SnmpOID) o).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int v : value) {
            // Unsigned, so stored negative values print as 2147483648 and above.
            sb.append('.').append(Integer.toUnsignedString(v));
        }
        return sb.toString();
    }

    public SnmpOID copy() {
        return new SnmpOID(this);
    }

    public int getType() {
        // 6 is the BER tag for OBJECT IDENTIFIER.
        return 6;
    }

    public String getTypeString() {
        return "OID";
    }

    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.writeOID(this);
    }

    /*
     * Shared guard values read by the protocol classes: null means the normal path, and nothing
     * sets them.
     */
    public static int[] controlFlags() {
        return controlFlags;
    }

    public static int[] marker() {
        return controlFlags;
    }

    public static int[] flags() {
        return controlFlags;
    }

    public static int[] getFlags() {
        return controlFlags;
    }

    public static int[] getControlFlags() {
        return controlFlags;
    }
}
