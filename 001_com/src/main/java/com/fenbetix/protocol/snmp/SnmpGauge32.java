package com.fenbetix.protocol.snmp;

/**
 * Represents a Gauge32 data type.
 */
public class SnmpGauge32 extends SnmpUInt {
    /**
     * Set only for MAX_VALUE. Every mutator checks it before touching the value and throws
     * UnsupportedOperationException if it is set.
     */
    boolean readOnly = false;

    /**
     * 4294967295 is 2^32 - 1, the largest unsigned 32-bit value and the cap used by inc.
     */
    public static final SnmpGauge32 MAX_VALUE = new SnmpGauge32(4294967295L);

    static {
        // Set here, after the instance is built, because no constructor sets readOnly.
        MAX_VALUE.readOnly = true;
    }

    /**
     * Class constructor.
     */
    public SnmpGauge32() {
    }

    /**
     * Class constructor.
     *
     * @param s The string representation of the value.
     */
    public SnmpGauge32(String s) {
        super(s);
    }

    /**
     * Instantiates an SnmpGauge32 object with the passed value.
     *
     * @param value the underlying value.
     */
    public SnmpGauge32(long value) {
        super(value);
    }

    /**
     * Instantiates an Gauge32 with the passed Gauge32.
     *
     * @param gauge a source SnmpGauge32 object to be used to initialize this Gauge32.
     */
    public SnmpGauge32(SnmpGauge32 gauge) {
        super(gauge);
    }

    /**
     * Instantiates a Gauge32 with the passed SnmpUInt.
     *
     * @param uint a source SnmpUInt object to be used to initialize this Gauge32.
     */
    public SnmpGauge32(SnmpUInt uint) {
        super(uint);
    }

    /**
     * Gets the ASN.1 type for this Gauge32.
     *
     * @return the type.
     */
    public int getType() {
        // 66 is 0x42, the Gauge32 application tag used in BER encoding.
        return 66;
    }

    /**
     * Gets the ASN.1 type string of this object - "Gauge".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "Gauge";
    }

    /**
     * Increments the underlying value by the specified delta. The result is
     * capped at 4294967295.
     *
     * @param delta the amount to add
     * @throws UnsupportedOperationException if this is SnmpGauge32.MAX_VALUE
     */
    public void inc(long delta) {
        if (this.readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        } else {
            // The value saturates instead of wrapping: 4294967290 plus 10 gives 4294967295.
            this.value += delta;
            if (this.value > 4294967295L) {
                this.value = 4294967295L;
            }

        }
    }

    /**
     * Increment the underlying value. If original value is SnmpGauge32.MAX_VALUE
     * it cannot be incremented.
     *
     * @throws UnsupportedOperationException
     */
    public void inc() {
        if (this.readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        } else {
            this.value += 1L;
            if (this.value > 4294967295L) {
                this.value = 4294967295L;
            }

        }
    }

    /**
     * Decrements the underlying value. If original value is SnmpGauge32.MAX_VALUE
     * it cannot be decremented.
     *
     * @throws UnsupportedOperationException
     */
    public void dec() {
        if (this.readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        } else {
            // The value floors at zero, so decrementing 0 leaves 0.
            this.value -= 1L;
            if (this.value < 0L) {
                this.value = 0L;
            }

        }
    }

    /**
     * Decrements the underlying value. If original value is SnmpGauge32.MAX_VALUE
     * it cannot be decremented.
     *
     * @throws UnsupportedOperationException
     */
    public void dec(int delta) {
        if (this.readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        } else {
            // The int delta is widened before subtracting, and the result floors at zero: a value
            // of 3 less 5 becomes 0.
            this.value -= (long)delta;
            if (this.value < 0L) {
                this.value = 0L;
            }

        }
    }

    /**
     * Sets the underlying value. If original value is SnmpGauge32.MAX_VALUE
     * an UnsupportedOperationException is thrown because it is not settable.
     *
     * @param value the new value
     * @throws UnsupportedOperationException
     */
    public void setValue(long value) {
        if (this.readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        } else {
            // The readOnly check comes before the superclass setter so that MAX_VALUE keeps its
            // value.
            super.setValue(value);
        }
    }

    public String toString() {
        return "" + this.getValue();
    }

    /**
     * Returns a copy object of this SnmpGauge32.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        // The copy is built through a constructor, which leaves readOnly false, so a copy of
        // MAX_VALUE can be changed.
        return new SnmpGauge32(this);
    }

    /**
     * Encodes the passed BerEncoder with this SnmpGauge32.
     *
     * @param encoder the BerEncoder to be used to encode this Gauge32.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }
}
