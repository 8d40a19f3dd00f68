/*
 * SNMP value with no content that stands for the end of a MIB view; encoding goes through
 * BerEncoder.encodeEndOfMibView.
 */
package com.fenbetix.protocol.snmp;

class EndOfMibViewValue implements SnmpDataType {
    public EndOfMibViewValue() {
    }

    public String toString() {
        return "(Snmp End Of Mib View) ";
    }

    /**
     * Holds no state, so any new instance serves as a copy.
     */
    public SnmpDataType copy() {
        return new EndOfMibViewValue();
    }

    public int encode(BerEncoder berEncoder) throws SnmpEncodingException {
        return berEncoder.encodeEndOfMibView(this);
    }

    public String getTypeString() {
        return "EndOfMibView";
    }

    public int getType() {
        return 130;
    }
}
