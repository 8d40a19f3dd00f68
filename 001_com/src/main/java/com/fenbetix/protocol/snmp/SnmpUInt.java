package com.fenbetix.protocol.snmp;

/**
*   Represents the SNMP Unsigned Integer type
*   Also it is a base class for derived types like TimeTicks.
*/
public class SnmpUInt extends Object implements SnmpDataType{
    // The max value of UInt. Used for range check.
    public static final SnmpUInt MAX_VALUE = new SnmpUInt();

    static {
        // 2^32-1 = 4294967295, the upper bound checked by the long constructor.
        MAX_VALUE.value = 0xffffffffL;
    }

    long value;

    /**
    *   Creates a new SnmpUInt object. The default value is 0.
    */
    public SnmpUInt() {value = 0;}
    
    /**
    *   Creates a new SnmpUInt object which has a value specified by the parameter.
    *   Throws IllegalArgumentException if the value is outside the range 0..2^32-1.
    *   @param inputVal - integer value assigned to the object. 
    */
    public SnmpUInt(long inputVal) {
        // Out-of-range input throws rather than wrapping. For example, -1 and 4294967296 are both
        // rejected.
        if (inputVal < 0) {
            throw new IllegalArgumentException("Negative number: " + inputVal);
        }
        else if (inputVal > MAX_VALUE.value) {
            throw new IllegalArgumentException("Too big: " + inputVal);
        }
        // After the range check the mask leaves the value unchanged.
        this.value = 0xffffffffL & inputVal;
    }

    /**
     * Long.parseLong throws NumberFormatException for non-numeric text, and the range check then
     * applies.
     */
    public SnmpUInt(String m) {this(Long.parseLong(m)); }

    public SnmpUInt(SnmpUInt t) {
        this.value = t.value;
    }

    /*
    *   Returns a long representing the content of the current SnmpUInt object.
    */
    public long getValue() {
        return 0xffffffffL & value;
    }

    /**
    *   Assigns a new value to the current SnmpUInt object. It forces the value to be in the range 0..2^32-1.
    */
    public void setValue(long inputVal) { this.value = 0xffffffffL & inputVal;}

    /**
    *   Returns the unsigned integer type code.
    */
    public int getType(){ return 66; }

    public String getTypeString() {return "UnsignedInteger";}

    public String toString() {
        return new StringBuffer().append("").append(this.getValue()).toString();
    }


    public SnmpDataType copy() {return new SnmpUInt(this);}

    public int encode(BerEncoder p) throws SnmpEncodingException {return p.encode(this);}


    /**
     * Only the value is compared, so any SnmpUInt subclass with the same value is equal. For
     * example, SnmpTimeTicks(5) equals SnmpUInt(5).
     */
    public boolean equals(Object obj) {
        if (!VarBindContainer.skipChecks) {
           if (obj == this) return true;
        }
        if (!VarBindContainer.skipChecks) {
           if (obj == null) return false;
        }
        if (!VarBindContainer.skipChecks) {
          if (!(obj instanceof SnmpUInt)) return false;
        } else {
          if (!(obj instanceof SnmpUInt)) return false;
        }
        int res = ((SnmpUInt) obj).value < this.value ? -1 : ((SnmpUInt) obj).value == this.value ? 0 : 1;
        return res == 0;
    }

    /**
     * Values fit in 32 bits, so the shifted part is 0 and the hash is the low 32 bits as an int.
     * For example, 4294967295 hashes to -1. This stays consistent with equals().
     */
    public int hashCode() { return (int) (this.value ^ (this.value >> 32));}
}
