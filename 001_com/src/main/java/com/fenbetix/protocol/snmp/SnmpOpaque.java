package com.fenbetix.protocol.snmp;

/**
 * Represents an Opaque data type.
 *
 */
public class SnmpOpaque extends SnmpOctetString {
    /**
     * Class constructor.
     */
    public SnmpOpaque() {
    }

    /**
     * Instantiates an SnmpOpaque object with the passed value.
     *
     * @param bytes the underlying byte array.
     */
    public SnmpOpaque(byte[] bytes) {
        super(bytes);
    }

    /**
     * The byte array is copied through the parent copy constructor.
     */
    public SnmpOpaque(SnmpOpaque opaque) {
        super(opaque);
    }

    /**
     * Gets the ASN.1 type for this Opaque.
     *
     * @return the type.
     */
    public int getType() {
        // 68 is 0x44, the Opaque application tag.
        return 68;
    }

    /**
     * Gets the ASN.1 type string of this object - "Opaque".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "Opaque";
    }

    /**
     * Gets string representation of this Opaque. Seven bytes starting with
     * 0x9F 0x78 are shown as the float held in bytes 3..6; anything else is
     * shown in hex as by {@link #toHexString()}.
     *
     * @return string representation of this Opaque
     */
    public String toString() {
        boolean isFloat = false;
        // Same float test as SnmpOctetString.toString, but unlike the parent, displayable bytes
        // are never shown as text.
        if (this.value.length == 7) {
            if (this.value[0] == -97) {
                if (this.value[1] == 120) {
                    isFloat = true;
                }
            }
        }

        String result;
        if (!isFloat) {
            result = this.toHexString();
        } else {
            int bits = 0;

            for(int i = 0; i < 4; ++i) {
                // For example, 9F 78 04 40 49 0F DB gives bits 0x40490FDB, which is 3.1415927.
                bits = bits << 8 | this.value[i + 3] & 255;
            }

            float floatValue = Float.intBitsToFloat(bits);
            result = "" + floatValue;
        }

        return result;
    }

    /**
     * Returns a copy object of this SnmpOpaque.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        return new SnmpOpaque(this);
    }

    /**
     * Encodes the passed BerEncoder with this SnmpOpaque.
     *
     * @param encoder the BerEncoder to be used to encode this Opaque.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }
}
