/*
 * Builds the payload of a registration request: four single bytes for timeout, priority and range
 * subidentifier plus a zero byte, then the encoded subtree OID, then an upper bound only when a
 * range subidentifier is set. When trackLength is on, setSubtree and setRangeSubID change the
 * stored payload length by the size difference each causes, so the length used with getHeader
 * stays current without re-encoding the payload.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.util.AppLogger;

public class RegistrationPdu extends AgentXPdu {
    /**
     * Starts as an empty OID so that the first setSubtree call has a size to subtract.
     */
    protected AgentXOid _subtree = new AgentXOid();
    protected int _rangeSubID = 0;
    protected long _upperBound;
    protected int _priority = 127;
    protected int _timeout;

    public RegistrationPdu() {
        // Starting length that the setters then grow or shrink.
        this.setPayloadLength(8L);
    }

    public RegistrationPdu(AgentXOid agentXOid, int n, long l, int n2, int n3, String string) {
        boolean bl = AgentXPdu.flag;
        this.setPayloadLength(8L);
        this.setSubtree(agentXOid);
        this.setPriority(n2);
        this.setTimeout(n3);
        this.setRangeSubID(n);
        this.setUpperBound(l);
        // Only a context that is non-empty after trimming is kept, but setContext receives the
        // untrimmed string; a null or blank context leaves the context unset.
        String string2 = string;
        contextCheck: {
            if (!bl) {
                if (string2 == null) {
                    break contextCheck;
                }
                string2 = string.trim();
            }
            if (string2.length() > 0) {
                this.setContext(string);
            }
        }
        if (AppLogger.verbose) {
            AgentXPdu.flag = !bl;
        }
    }

    protected byte[] getPayloadBytes() {
        // Each of the three fields is cast to a byte, so only its low eight bits are written.
        byte[] byArray = this.concat(new byte[]{(byte)this._timeout, (byte)this._priority, (byte)this._rangeSubID, 0}, this.encodeOid(this._subtree));
        byte[] byArray2 = byArray;
        if (!AgentXPdu.flag) {
            byArray2 = byArray;
            // The upper bound is written only with a nonzero range subidentifier, which matches
            // the four bytes that setRangeSubID adds to the length.
            if (this._rangeSubID > 0) {
                byArray2 = this.concat(byArray, this.encodeLong(this._upperBound));
            }
        }
        return byArray2;
    }

    public byte[] getBytes() {
        return this.concat(this.getHeader(), this.getPayloadBytes());
    }

    public void setRangeSubID(int n) {
        boolean bl = AgentXPdu.flag;
        if (!bl && this.trackLength) {
            // the upper bound takes four payload bytes while a range subidentifier is set
            if (n > 0 && this._rangeSubID == 0) {
                this.setPayloadLength(this.getPayloadLength() + 4L);
            }
            if (n == 0 && this._rangeSubID > 0) {
                this.setPayloadLength(this.getPayloadLength() - 4L);
            }
        }
        this._rangeSubID = n;
    }

    public int getRangeSubid() {
        return this._rangeSubID;
    }

    public void setPriority(int n) {
        if (!AgentXPdu.flag) {
            if (n > 256) {
                throw new IllegalArgumentException("Argument too big");
            }
            this._priority = n;
        }
    }

    public int getPriority() {
        return this._priority;
    }

    public void setUpperBound(long l) {
        this._upperBound = l;
    }

    public long getUpperBound() {
        return this._upperBound;
    }

    public void setSubtree(AgentXOid agentXOid) {
        RegistrationPdu registrationPdu = this;
        if (!AgentXPdu.flag) {
            if (registrationPdu.trackLength) {
                // Worked: replacing a 3-subidentifier subtree with a 5-subidentifier one adds
                // (5-3)*4 = 8 to the payload length.
                this.setPayloadLength(this.getPayloadLength() + agentXOid.getLength() * 4 - this._subtree.getLength() * 4);
            }
            registrationPdu = this;
        }
        registrationPdu._subtree = agentXOid;
    }

    public AgentXOid getSubtree() {
        return this._subtree;
    }

    public void setTimeout(int n) {
        if (!AgentXPdu.flag) {
            // Only values above 256 are refused; negative values are accepted.
            if (n > 256) {
                throw new IllegalArgumentException(new StringBuffer().append("Timeout is too big:").append(n).toString());
            }
            this._timeout = n;
        }
    }

    public long getTimeout() {
        return this._timeout;
    }
}
