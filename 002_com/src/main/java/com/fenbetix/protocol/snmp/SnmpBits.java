package com.fenbetix.protocol.snmp;

/**
 * A BITS value: an OCTET STRING whose bit n is bit (7 - n % 8) of byte n / 8. Its text form lists
 * the set bits in braces, e.g. "{0, 3}".
 */
public class SnmpBits extends SnmpOctetString {
    public SnmpBits() {
    }

    public SnmpBits(SnmpBits other) {
        super(other);
    }

    /** Takes "{n, ..}" with bit numbers; any other text is read as octets ("0x.." for hex). */
    public void setValue(String s) {
        int open = s.indexOf('{');
        if (open < 0) {
            setValue(SnmpOctetString.getBytes(s));
            return;
        }
        // For example, "{0, 9}" sets 0x80 in byte 0 and 0x40 in byte 1. Empty items, such as from
        // "{}" or "{ 1}", are skipped. A '{' with no later '}' throws.
        String[] bits = s.substring(open + 1, s.indexOf('}', open)).split("[,\\s]+");
        byte[] b = new byte[0];
        for (int i = 0; i < bits.length; i++) {
            if (bits[i].length() == 0) {
                continue;
            }
            int n = Integer.parseInt(bits[i]);
            // The array grows only as far as the highest bit listed, so trailing zero bytes are
            // never added.
            if (n / 8 >= b.length) {
                b = java.util.Arrays.copyOf(b, n / 8 + 1);
            }
            b[n / 8] |= 0x80 >> (n % 8);
        }
        setValue(b);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        byte[] b = getValue();
        // Set bits are listed in ascending order.
        for (int n = 0; n < b.length * 8; n++) {
            if ((b[n / 8] & (0x80 >> (n % 8))) != 0) {
                sb.append(sb.length() > 1 ? ", " : "").append(n);
            }
        }
        return sb.append('}').toString();
    }

    @Override
    public SnmpDataType copy() {
        return new SnmpBits(this);
    }
}
