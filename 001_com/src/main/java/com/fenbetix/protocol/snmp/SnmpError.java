package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Pairs an SNMP error status with an error index. Both start at zero, and isErrorFree treats only
 * the pair (0, 0) as no error.
 */
public class SnmpError implements Serializable {
    public static final SnmpError NO_ERROR = new SnmpError();
    /**
     * Status -1 is not zero, so isErrorFree returns false for REJECT_PACKET.
     */
    public static final SnmpError REJECT_PACKET = new SnmpError(-1, 0);
    int errorStatus;
    int errorIndex;

    public SnmpError() {
    }

    public SnmpError(int errorStatus, int errorIndex) {
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    /**
     * Returns true if neither an error status nor an error index is set.
     * Same as (getErrorStatus() == 0 && getErrorIndex() == 0)
     *
     * @return true if no error is set, false otherwise
     */
    public boolean isErrorFree() {
        return this.errorIndex == 0 && this.errorStatus == 0;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return this.errorStatus;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public int getErrorIndex() {
        return this.errorIndex;
    }

    public String toString() {
        return "ErrorStatus=" + this.errorStatus + ", errorIndex=" + this.errorIndex;
    }
}
