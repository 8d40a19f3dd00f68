/*
 * Reuses the registration layout with type 4, set after the shared setup, and always encodes the
 * timeout byte as zero.
 */
package com.fenbetix.protocol.snmp.agentx;

public class UnregisterPdu extends RegistrationPdu {
    public UnregisterPdu() {
        this.setType(4);
    }

    public UnregisterPdu(AgentXOid agentXOid) {
        this.setType(4);
        this.setSubtree(agentXOid);
    }

    public UnregisterPdu(AgentXOid agentXOid, int n, long l, int n2, int n3, String string) {
        super(agentXOid, n, l, n2, n3, string);
        this.setType(4);
    }

    protected byte[] getPayloadBytes() {
        // Overwrites the stored timeout, so getTimeout also returns 0 after any encoding.
        this._timeout = 0;
        return super.getPayloadBytes();
    }
}
