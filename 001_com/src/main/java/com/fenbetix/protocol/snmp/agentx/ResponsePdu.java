/*
 * Represents a response whose body is sysUpTime, an error code and an index, followed by any
 * variable bindings. It reuses VarBindPdu's list and getBytes, which calls the getVarBindBytes
 * override here, so the header is followed by these three fields. It also reports success and
 * turns error codes into readable names.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.protocol.snmp.ResponseStatus;

public class ResponsePdu extends VarBindPdu implements ResponseStatus {
    private int error = 0;
    private int index = 0;
    private long sysUpTime = 0L;

    public ResponsePdu() {
        // Type is set after VarBindPdu's constructor has set the payload length to zero and
        // created the list.
        this.setType(18);
        // The length then starts at 8 before any bindings are added, and added bindings grow it
        // through VarBindPdu's tracking.
        this.setPayloadLength(8L);
    }

    protected byte[] getVarBindBytes() {
        // Field order is fixed: sysUpTime, then error, then index; bindings follow only when the
        // list is non-empty.
        byte[] byArray = this.concat(this.concat(this.encodeLong(this.sysUpTime), this.encodeInt(this.error)), this.encodeInt(this.index));
        byte[] byArray2 = byArray;
        if (!AgentXPdu.flag) {
            byArray2 = byArray;
            if (!this._varbinds.isEmpty()) {
                byArray2 = this.concat(byArray, this.encodeVarBinds(this._varbinds));
            }
        }
        return byArray2;
    }

    public void setError(int n) {
        // No range check is made; any int is stored, and getErrorString handles unlisted codes.
        this.error = n;
    }

    public int getError() {
        return this.error;
    }

    public boolean isSuccessful() {
        int n = this.error;
        if (!AgentXPdu.flag) {
            // Error 0 becomes 1 and any other code becomes 0, so the low-bit test yields true only
            // for error 0; for example, error 5 gives 0 and so false.
            n = n == 0 ? 1 : 0;
        }
        return (n & 1) != 0;
    }

    public String getErrorString() {
        // Codes with no case, such as 99, fall through to the text "Unknown error :99".
        switch (this.error) {
            case 0: {
                return "noAgentXError";
            }
            case 5: {
                return "genErr";
            }
            case 6: {
                return "noAccess";
            }
            case 7: {
                return "wrongType";
            }
            case 8: {
                return "wrongLength";
            }
            case 9: {
                return "wrongEncoding";
            }
            case 10: {
                return "wrongValue";
            }
            case 11: {
                return "noCreation";
            }
            case 12: {
                return "inconsistentValue";
            }
            case 13: {
                return "resourceUnavailable";
            }
            case 14: {
                return "commitFailed";
            }
            case 17: {
                return "notWriteable";
            }
            case 18: {
                return "inconsistentName";
            }
            case 256: {
                return "openFailed";
            }
            case 257: {
                return "notOpen";
            }
            case 258: {
                return "indexWrongType";
            }
            case 259: {
                return "indexAlreadyAllocated";
            }
            case 260: {
                return "indexNoneAvailable";
            }
            case 261: {
                return "indexNotAllocated";
            }
            case 262: {
                return "unsupportedContext";
            }
            case 263: {
                return "duplicateRegistration";
            }
            case 264: {
                return "unknownRegistration";
            }
            case 265: {
                return "unknownAgentCaps";
            }
            case 266: {
                return "parseError";
            }
            case 267: {
                return "requestDenied";
            }
            case 268: {
                return "processingError";
            }
        }
        return new StringBuffer().append("Unknown error :").append(this.error).toString();
    }

    public void setSysUpTime(long l) {
        // Stored as given and encoded as a long ahead of the error field.
        this.sysUpTime = l;
    }

    public long getSysUpTime() {
        return this.sysUpTime;
    }

    public void setIndex(int n) {
        if (!AgentXPdu.flag) {
            // Only values above 65536 are refused; zero and negative values are accepted.
            if (n > 65536) {
                throw new IllegalArgumentException(new StringBuffer().append("Invalid argument:").append(n).toString());
            }
            this.index = n;
        }
    }

    public int getIndex() {
        return this.index;
    }
}
