/*
 * Wraps an SnmpUInt as the TimeTicks type (code 67), adds no range rules of its own, and turns the
 * tick count into a time-span string.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TimeSpan;

public class SnmpTimeTicks extends SnmpUInt {

    public SnmpTimeTicks() {
        super();
    }

    public SnmpTimeTicks(long m) {
        super(m);
    }

    public SnmpTimeTicks(String m) {
        super(m);
    }

   
    public SnmpTimeTicks(SnmpTimeTicks t) { super(t); }

    /**
    *   Returns the TimeTicks type code.
    */
    public int getType(){ return 67; }

    /**
    *   Returns the tick count as a string.
    */
    public String toString() {
        return new StringBuffer().append("").append(this.getValue()).toString();
    }


    public String getTimeString() {
        return getTimeString(this.getValue());
    }

    /**
     * The tick count is multiplied by 10 before it reaches TimeSpan, so 150 ticks are passed on as
     * 1500.
     */
    public static String getTimeString(long value) {
        return  new StringBuffer().append("").append(new TimeSpan(value*10)).toString();
    }


    public String getTypeString() { return "TimeTicks"; }

    public SnmpDataType copy() {return new SnmpTimeTicks(this);}
    public int encode(BerEncoder p) throws SnmpEncodingException {return p.encode(this);}

}
