package com.fenbetix.protocol.snmp;

/**
 * Represents a Null data type.
 */
public class SnmpNull implements SnmpDataType {
    /**
     * Class constructor.
     */
    public SnmpNull() {
    }

    /**
     * Null carries no state, so the copy constructor has nothing to copy.
     */
    public SnmpNull(SnmpNull other) {
    }

    /**
     * Gets the ASN.1 type for this Null.
     *
     * @return the type.
     */
    public int getType() {
        // 5 is the universal ASN.1 NULL tag.
        return 5;
    }

    /**
     * Gets the ASN.1 type string of this object - "Null".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "Null";
    }

    /**
     * Gets string representation of this Null type, which is null.
     *
     * @return string representation of this Null type.
     */
    public String toString() {
        // Returns a null reference, not the text "null". Callers invoking methods on the result
        // get NullPointerException.
        return null;
    }

    /**
     * Returns a copy object of this SnmpNull.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        return new SnmpNull(this);
    }

    /**
     * Encodes the passed BerEncoder with this SnmpNull.
     *
     * @param encoder the BerEncoder to be used to encode this Null.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }

    /**
     * Determines whether the passed object is an SnmpNull or its subclass.
     *
     * @param o the object to compare with this SnmpNull.
     * @return true if this SnmpNull is equal to the passed SnmpNull, else false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Every SnmpNull, including subclasses, equals every other.
        return o instanceof SnmpNull;
    }

    /**
     * Returns a hash code value for this SnmpNull.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // A constant hash matches equals, which treats all instances as equal.
        return 1;
    }
}
