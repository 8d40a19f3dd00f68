package com.fenbetix.protocol.snmp;

/**
 * Represents an Integer data type.
 *
 */
public class SnmpInt implements SnmpDataType {
    /**
     * Signed 32-bit, so the range is -2147483648 to 2147483647.
     */
    int value;

    /**
     * Class constructor.
     */
    public SnmpInt() {
        this.value = 0;
    }

    /**
     * Instantiates an SnmpInt object with the passed value.
     *
     * @param value the Integer value.
     */
    public SnmpInt(int value) {
        this.value = value;
    }

    public SnmpInt(Integer integer) {
        // Unboxing a null Integer throws NullPointerException.
        this(integer.intValue());
    }

    /**
     * Class constructor.
     *
     * @param s The string representation of the value.
     * @throws NumberFormatException when the string representation is invalid.
     */
    public SnmpInt(String s) {
        // Surrounding spaces, or a value outside the int range such as "2147483648", throw
        // NumberFormatException.
        this.value = Integer.parseInt(s);
    }

    public SnmpInt(SnmpInt other) {
        this.value = other.value;
    }

    /**
     * Returns the underlying value of this Integer.
     *
     * @return the value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Sets the underlying value of this Integer to the passed value.
     *
     * @param value the value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Gets string representation of the underlying value.
     *
     * @return the string representation.
     */
    public String toString() {
        return "" + this.value;
    }

    /**
     * Returns a copy object of this SnmpInt.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        return new SnmpInt(this);
    }

    /**
     * Encodes the passed BerEncoder with this SnmpInt.
     *
     * @param encoder the BerEncoder to be used to encode this Integer.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }

    /**
     * Gets the ASN.1 type for this Integer.
     *
     * @return the type.
     */
    public int getType() {
        // 2 is the universal ASN.1 INTEGER tag.
        return 2;
    }

    /**
     * Gets the ASN.1 type string of this object - "Integer".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "Integer";
    }

    /**
     * Determines whether the passed object is an SnmpInt with an underlying value
     * equal to this SnmpInt.
     *
     * @param o the object to compare with this SnmpInt.
     * @return true if this SnmpInt is equal to the passed SnmpInt, else false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof SnmpInt)) {
            return false;
        }
        // instanceof lets a subclass of SnmpInt compare equal when only the value matches.
        return ((SnmpInt)o).value == this.value;
    }

    /**
     * Returns a hash code value for this SnmpInt.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Using the value itself keeps hashes equal whenever equals returns true.
        return this.value;
    }
}
