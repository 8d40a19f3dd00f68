package com.fenbetix.protocol.snmp;

import com.fenbetix.util.ByteUtil;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;

/**
 * Represents a Octet String data type.
 */
public class SnmpOctetString implements SnmpDataType {
    /**
     * setValue stores the given array as is, so value can be null. Only getLength and hashCode
     * check for null.
     */
    byte[] value;
    /**
     * Shared by default-constructed instances; a zero-length array has no elements that could be
     * changed.
     */
    static final byte[] EMPTY = new byte[0];

    /**
     * Class constructor.
     */
    public SnmpOctetString() {
        this.value = EMPTY;
    }

    /**
     * Instantiates an SnmpOcetetString object with the passed value.
     *
     * @param text the underlying string.
     */
    public SnmpOctetString(String text) {
        this();
        if (text != null) {
            try {
                // ISO-8859-1 maps each char from 0 to 255 to one byte. Other chars are replaced by
                // '?' instead of failing.
                this.copyBytes(text.getBytes("ISO-8859-1"));
            } catch (Exception e) {
                // the value stays empty if the string cannot be encoded
            }
        }

    }

    /**
     * Instantiates an SnmpOctetString object with the passed value.
     *
     * @param bytes the underlying byte array.
     */
    public SnmpOctetString(byte[] bytes) {
        this();
        this.copyBytes(bytes);
    }

    /**
     * Copies the array so later changes to the caller's array don't reach this value. A null array
     * leaves the EMPTY set by this().
     */
    private void copyBytes(byte[] bytes) {
        if (bytes != null) {
            this.value = new byte[bytes.length];
            System.arraycopy(bytes, 0, this.value, 0, bytes.length);
        }

    }

    public SnmpOctetString(SnmpOctetString other) {
        // Copies the other object's array; a null other throws NullPointerException.
        this(other.value);
    }

    /**
     * Gets the length of this Octet string.
     *
     * @return Octet string length
     */
    public int getLength() {
        if (this.value == null) {
            return 0;
        } else {
            return this.value.length;
        }
    }

    /**
     * Gets the ASN.1 type for this Octet string.
     *
     * @return the type.
     */
    public int getType() {
        return 4;
    }

    /**
     * Gets the ASN.1 type string of this object - "OctetString".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "OctetString";
    }

    public String toString() {
        // seven bytes starting with 0x9F 0x78 carry a 4-byte float in bytes 3..6
        if (this.value.length == 7 && this.value[0] == -97 && this.value[1] == 120) {
            int bits = 0;

            for(int i = 0; i < 4; ++i) {
                // Bytes are assembled big-endian, and the & 255 stops sign extension. Bytes 3F 80
                // 00 00 give 0x3F800000, which is 1.0.
                bits = bits << 8 | this.value[i + 3] & 255;
            }

            float floatValue = Float.intBitsToFloat(bits);
            return "" + floatValue;
        }

        // the last byte is not checked here; a trailing zero is stripped below
        boolean useHex = false;
        for (int i = 0; i < this.value.length - 1; ++i) {
            if (!ByteUtil.isDisplayable(this.value[i])) {
                useHex = true;
                break;
            }
        }

        byte[] bytes = this.value;
        if (this.value.length > 1) {
            // Only one trailing zero is dropped, so bytes 'a', 'b', 0 print as "ab".
            if (this.value[this.value.length - 1] == 0) {
                bytes = new byte[this.value.length - 1];
                System.arraycopy(this.value, 0, bytes, 0, bytes.length);
            }
        } else if (this.value.length == 1) {
            // A lone zero byte prints as an empty string, and a lone undisplayable byte prints in
            // hex.
            if (this.value[0] == 0) {
                bytes = new byte[0];
            } else if (!ByteUtil.isDisplayable(this.value[0])) {
                useHex = true;
            }
        }

        String result;
        if (useHex) {
            // Hex output shows the whole value, including any trailing zero.
            result = this.toHexString();
        } else {
            result = StringUtil.byteToString(bytes);
        }

        return result;
    }

    /**
     * Converts the raw bytes without the float, hex or trailing-zero handling of toString.
     */
    public String toString2() {
        return StringUtil.byteToString(this.getValue());
    }

    public String toPrintableString() {
        byte[] printable = new byte[this.value.length];

        for (int i = 0; i < this.value.length; ++i) {
            if (ByteUtil.isDisplayable(this.value[i])) {
                printable[i] = this.value[i];
            } else {
                // Undisplayable bytes become '.' (46), so the output has one char per byte.
                printable[i] = 46;
            }
        }

        return StringUtil.byteToString(printable);
    }

    /**
     * Gets string representation of this Octet string in the following format:
     * <b>
     * 0x<sub>byte1</sub> 0x<sub>byte2</sub> ... 0x<sub>byten</sub>
     * </b>
     * Each byte is represented in upper-case hex and 0 is prefixed in the left if the length
     * of the representation is less than 2.
     *
     * @return string representation of this Octet string.
     */
    public String toHexString() {
        // Sized at four chars per byte: "0x", two digits and a separator.
        StringBuffer buffer = new StringBuffer(this.value.length * 4);

        for (int i = 0; i < this.value.length; ++i) {
            buffer.append("0x");
            // Masking gives 0 to 255, so byte -1 prints as 0xFF rather than a negative number.
            int octet = this.value[i] & 255;
            if (octet < 16) {
                buffer.append('0');
            }

            buffer.append(Integer.toString(octet, 16).toUpperCase());
            if (i < this.value.length - 1) {
                buffer.append(' ');
            }
        }

        return buffer.toString();
    }

    /**
     * Returns a copy object of this SnmpOctetString.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        return new SnmpOctetString(this);
    }

    /**
     * Gets the underlying byte array.
     *
     * @return the underlying byte array.
     */
    public byte[] getValue() {
        return this.value;
    }

    /**
     * Sets the underlying byte array to the passed byte array.
     *
     * @param value the new byte array.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Encodes the passed BerEncoder with this SnmpOctetString.
     *
     * @param encoder the BerEncoder to be used to encode this Octet string.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }

    /**
     * Determines whether the passed object is an SnmpOctetString or its subclass having
     * an underlying value equal to that of this SnmpOctetString.
     *
     * @param o the object to compare with this SnmpOctetString.
     * @return true if this SnmpOctetString is equal to the passed SnmpOctetString, else false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof SnmpOctetString)) {
            return false;
        } else {
            byte[] otherValue = ((SnmpOctetString)o).value;
            if (otherValue.length != this.value.length) {
                return false;
            } else {
                for (int i = 0; i < this.value.length; ++i) {
                    if (this.value[i] != otherValue[i]) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Returns a hash code value for this SnmpOctetString.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        if (this.value == null) {
            return 0;
        } else {
            int hash = 0;

            for(int i = 0; i < this.value.length; ++i) {
                // Equal contents give equal hashes, which keeps this consistent with equals. For
                // example, {1, 2} hashes to 31 * 1 + 2 = 33.
                hash = 31 * hash + this.value[i];
            }

            return hash;
        }
    }

    /**
     * Convert a hex or ASCII string to a byte array based on prefix: if string
     * starts with "0x" (case-insensitive), it is parsed as hex bytes, otherwise converted as an ASCII string.
     * @param s the hex or ASCII string
     * @return byte array representation of the Ascii or Hex string
     */
    public static byte[] getBytes(String s) {
        // Lower-casing first lets "0X" count as a prefix; the ASCII branch still uses the original
        // s. A null s throws NullPointerException.
        String hex = s.toLowerCase();
        if (hex.startsWith("0x")) {
            // Removes every "0x", not just the first, so "0x0a 0x1b" becomes "0a 1b".
            hex = StringUtil.replaceString(hex, "0x", "").trim();
            int spaceIndex = hex.indexOf(" ");
            // After trim a space can't come first, so > 0 means there are separate tokens. Tokens
            // may have any digit count, and only the low 8 bits are kept: "0x1 0xff" gives {1,
            // -1}.
            if (spaceIndex > 0) {
                String[] tokens = StringSplitter.parse(hex, ' ', true);
                byte[] bytes = new byte[tokens.length];

                for(int i = 0; i < tokens.length; ++i) {
                    bytes[i] = (byte)Integer.parseInt(tokens[i], 16);
                }

                return bytes;
            } else {
                // Without spaces, digits are read in pairs and an odd last digit is dropped, so
                // "0xabc" gives one byte, 0xAB.
                byte[] bytes = new byte[hex.length() / 2];

                for(int i = 0; i < bytes.length; ++i) {
                    String pair = hex.substring(i * 2, i * 2 + 2);
                    bytes[i] = (byte)Integer.parseInt(pair, 16);
                }

                return bytes;
            }
        } else {
            return StringUtil.toBytes(s);
        }
    }

    /**
     * Keeps the hex digits, pairs them into bytes and returns one ISO-8859-1 char per byte:
     * "00:1a:2B" gives chars 0x00, 0x1A, 0x2B. A null address or an odd digit count ends in an
     * exception, which is logged, and "" is returned.
     */
    public static String convertPhysAddress(String address) {
        try {
            // Upper-casing lets a-f pass the A-F filter below.
            address = address.trim().toUpperCase();
            byte[] hexDigits = new byte[address.length()];
            int digitCount = 0;

            for(int i = 0; i < address.length(); ++i) {
                char c = address.charAt(i);
                // keep only the characters '0'-'9' and 'A'-'F'
                if ((c >= 48 && c <= 57) || (c >= 65 && c <= 70)) {
                    hexDigits[digitCount++] = (byte)c;
                }
            }

            int byteCount = digitCount / 2;
            byte[] bytes = new byte[byteCount];
            int byteIndex = 0;

            for(int i = 0; i < digitCount; i += 2) {
                String pair = new String(hexDigits, i, 2, "ISO-8859-1");
                int octet = Integer.parseInt(pair, 16);
                bytes[byteIndex++] = (byte)octet;
            }

            return new String(bytes, 0, byteCount, "ISO-8859-1");
        } catch (Exception e) {
            AppLogger.error(e);
            return "";
        }
    }
}
