/*
 * Checked exception that SnmpDataType.encode declares for values that cannot be encoded.
 */
package com.fenbetix.protocol.snmp;

public class SnmpEncodingException extends Exception
{
    public SnmpEncodingException() {
    }
    public SnmpEncodingException(String msg) {
        super(msg);
    }

}
