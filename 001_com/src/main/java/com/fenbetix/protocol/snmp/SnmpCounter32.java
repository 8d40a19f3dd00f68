/*
 * Counter32 SNMP value whose increments wrap back once they pass 4294967295, the 32-bit maximum;
 * the number itself is kept in the SnmpUInt superclass. The shared MAX_VALUE is marked readOnly,
 * so inc and setValue called on it throw UnsupportedOperationException unless
 * VarBindContainer.skipChecks is set.
 */
package com.fenbetix.protocol.snmp;

public class SnmpCounter32 extends SnmpUInt {
    boolean readOnly = false;

    public SnmpCounter32() {
    }

    public SnmpCounter32(String dottedIp) {
        super(dottedIp);
    }

    public SnmpCounter32(long val) {
        super(val);
    }

    public SnmpCounter32(SnmpCounter32 counter) {
        super(counter);
    }

    public SnmpCounter32(SnmpUInt counter) {
        super(counter);
    }

    public int getType() {
        return COUNTER32;
    }

    public String getTypeString() {
        return "Counter32";
    }

    /**
     * Adds inc and subtracts 2^32 once if the sum passes the maximum. For example, 4294967290 plus
     * 10 gives 4294967300, which is stored as 4.
     */
    public synchronized void inc(long inc) {
        
        boolean skip = VarBindContainer.skipChecks;
        int r = readOnly ? 1 : 0;

        if(!skip) {
            if (readOnly) {
                throw new UnsupportedOperationException("This method " +
                        "is not supported for SnmpCounter32.MAX_VALUE");
            }
            value += inc;
            r = value < 4294967295L ? -1 : (value == 4294967295L ? 0 : 1);
        }

        // wrap around past the 32-bit maximum
        if(r > 0) {
            value -= 4294967296L;
        }
    }

    /**
     * Unlike inc(long), an overflow resets the value to 0, so 4294967295 plus 1 gives 0.
     */
    public synchronized void inc() {
        
        boolean skip = VarBindContainer.skipChecks;
        int r = readOnly ? 1 : 0;

        if(!skip) {
            if (readOnly) {
                throw new UnsupportedOperationException("This method " +
                        "is not supported for SnmpCounter32.MAX_VALUE");
            }
            value += 1L;
            r = value < 4294967295L ? -1 : (value == 4294967295L ? 0 : 1);
        }

        if(r > 0) {
            value = 0;
        }
    }

    /**
     * Refused only for the readOnly MAX_VALUE; storing the value is left to SnmpUInt.
     */
    public synchronized void setValue(long value) {

				if((!VarBindContainer.skipChecks) && readOnly) {
            throw new UnsupportedOperationException("This method " +
                    "is not supported for SnmpCounter32.MAX_VALUE");
        }

        super.setValue(value);
    }

    public String toString() {
        return getValue() + "";
    }

    public SnmpDataType copy() {
        return new SnmpCounter32(this);
    }

    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encodeCounter32(this);
    }


    /**
     * Created writable and then locked by the static block below, since no constructor sets
     * readOnly.
     */
    public static final SnmpCounter32 MAX_VALUE = new SnmpCounter32(
            4294967295L);

    static {
        MAX_VALUE.readOnly = true;
    }


}
