/*
 * Counter64 SNMP value held as a BigInteger in the range 0 to 18446744073709551615, which is 2^64
 * - 1. Constructors reject negative input, and the BigInteger constructor also rejects values
 * above that maximum. An increment that takes the sum past the maximum resets it to zero. The
 * shared MAX_VALUE is flagged readOnly, so its mutators throw unless VarBindContainer.skipChecks
 * is set. Equality and hashing follow the numeric value, and copies get a BigInteger of their own.
 */
package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

public class SnmpCounter64 implements SnmpDataType {
    BigInteger value;
    /**
     * True only for MAX_VALUE, which the static block sets.
     */
    boolean readOnly;

    public SnmpCounter64() {
        readOnly = false;
        value = BigInteger.valueOf(0L);
        value.clearBit(64 + 1);
    }

    /**
     * Negative input throws; for 0 and above, the mask leaves the number unchanged.
     */
    public SnmpCounter64(long val) {
        readOnly = false;
        if (!VarBindContainer.skipChecks) {
            if (val < 0) {
                throw new IllegalArgumentException("Negative number");
            }

            value = BigInteger.valueOf(val & 0x7fffffffffffffffL);
            value.clearBit(64 + 1);
        }
    }

    /**
     * Accepts 0 through MAX_VALUE; for example, 18446744073709551616 throws "Too big".
     */
    public SnmpCounter64(BigInteger val) {
        
				boolean skip = VarBindContainer.skipChecks;
        readOnly = false;
        value = val;
				int r = 0;
				r = value.compareTo(BigInteger.valueOf(0));

				if(!skip) {
            if (r < 0) {
                throw new IllegalArgumentException(
                        "Negative number: " + val);
            }

						r = value.compareTo(MAX_VALUE.value);
            
        }

				if(r > 0) {
            throw new IllegalArgumentException("Too big: " + val);
        }
        value.clearBit(64 + 1);
    }

    public SnmpCounter64(String decimalString) {
        this(new BigInteger(decimalString));
    }

    public SnmpCounter64(SnmpCounter64 counter) {
        this.readOnly = false;
        // Rebuilds the number from its two's-complement bytes, which gives an independent
        // BigInteger with the same value.
        this.value = new BigInteger(counter.value.toByteArray());
        this.value.clearBit(64 + 1);

    }

    public BigInteger getValue() {
        return this.value;
    }


    public void inc(long inc) {
        if (readOnly) {
            throw new UnsupportedOperationException("This method " +
                    "is not supported for SnmpCounter64.MAX_VALUE");
        }
        // Only the low 63 bits of inc are added, so a negative inc such as -1 adds
        // 9223372036854775807.
        BigInteger incNum = BigInteger.valueOf(inc & 0x7fffffffffffffffL);
        value = value.add(incNum);
        
				BigInteger temp = value;

				if(!VarBindContainer.skipChecks) {

            //when greater than "18446744073709551615"
				    int r = 0;
            // A sum above the maximum resets the value to zero instead of wrapping; for example,
            // MAX_VALUE plus 1 becomes 0.
            r = temp.compareTo(MAX_VALUE.value);

						if(r > 0) {
                value = BigInteger.ZERO;
            }

            this.value.clearBit(64 + 1);
        }
    }

    public void inc() {
        
        boolean skip = VarBindContainer.skipChecks;
        int r = readOnly ? 1 : 0;

        if(!skip) {
            if (readOnly) {
                throw new UnsupportedOperationException("This method " +
                        "is not supported for SnmpCounter64.MAX_VALUE");
            }
            value = value.add(BigInteger.ONE);
            // The maximum minus one, plus one, stays at the maximum; the maximum plus one becomes
            // zero.
            r = value.compareTo(MAX_VALUE.value);
        }

        if(r > 0) {
            value = BigInteger.ZERO;
        }
        value.clearBit(64 + 1);
    }


    public void setValue(long val) {

				if(!VarBindContainer.skipChecks) {

            if (readOnly) {
                throw new UnsupportedOperationException("This method " +
                        "is not supported for SnmpCounter64.MAX_VALUE");
            }
            // A negative val loses its sign bit through the mask, so -1 is stored as
            // 9223372036854775807.
            value = BigInteger.valueOf(val & 0x7fffffffffffffffL);
        }

        value.clearBit(64 + 1);

    }

    public void setValue(BigInteger val) {

				if(!VarBindContainer.skipChecks) {

            if (readOnly) {
                throw new UnsupportedOperationException("This method " +
                        "is not supported for SnmpCounter64.MAX_VALUE");
            }
            this.value = new BigInteger(val.toByteArray());
        }

        value.clearBit(64 + 1);
    }

    //just return the decimal string
    public String toString() {
        return getValue() + "";
    }

    public int getType() {
        return COUNTER64;
    }

    public String getTypeString() {
        return "Counter64";
    }

    public SnmpDataType copy() {
        return new SnmpCounter64(this);
    }

    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encodeCounter64(this);
    }

    /**
     * Two counters are equal when their numbers are equal; any object that is not an SnmpCounter64
     * is unequal.
     */
    public boolean equals(Object objectObj) {
        
        boolean skip = VarBindContainer.skipChecks;

        if(!skip) {

            if (objectObj == this) {
                return true;
            }

            if (objectObj == null) {
                return false;
            }
        }

        boolean r = objectObj instanceof SnmpCounter64;

        if(!skip) {
            if (!r) {
                return false;
            }
            r = this.value.equals(((SnmpCounter64) objectObj).value);
        }
        return r;
    }

		

    /**
     * Hashes the number, so counters that are equal hash alike.
     */
    public int hashCode() {
        return value.hashCode();
    }

    static final public SnmpCounter64 MAX_VALUE;

    static {
        // Built with the no-argument constructor because the BigInteger constructor reads
        // MAX_VALUE.value, which is still null while this block runs.
        MAX_VALUE = new SnmpCounter64();
        MAX_VALUE.value = new BigInteger("18446744073709551615");
        MAX_VALUE.readOnly = true;
    }

}
