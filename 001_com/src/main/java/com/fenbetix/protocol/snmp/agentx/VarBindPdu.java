/*
 * Keeps an ordered Vector of AgentXVarBind entries and writes them after the header. When
 * trackLength is on, adding, removing or replacing entries changes the payload length by the
 * encoded size of what changed. The length therefore stays in step without re-encoding the whole
 * list on each call.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

public class VarBindPdu extends AgentXPdu {
    protected Vector _varbinds;

    public VarBindPdu() {
        this.setPayloadLength(0L);
        this._varbinds = new Vector();
    }

    public void addVarBind(AgentXVarBind varBind) {
        this.addVarBinds(new AgentXVarBind[]{varBind});
    }

    public void addVarBinds(SnmpVarBind[] snmpVarBinds) {
        boolean bl = AgentXPdu.flag;
        // Each SnmpVarBind is wrapped in a new AgentXVarBind before being passed to the array
        // overload, so the length is adjusted only once, there.
        AgentXVarBind[] agentXVarBinds = new AgentXVarBind[snmpVarBinds.length];
        int n = 0;
        while (n < agentXVarBinds.length) {
            agentXVarBinds[n] = new AgentXVarBind(snmpVarBinds[n]);
            ++n;
            if (bl) return;
            if (!bl) continue;
        }
        this.addVarBinds(agentXVarBinds);
    }

    public void addVarBinds(AgentXVarBind[] agentXVarBinds) {
        boolean bl = AgentXPdu.flag;
        // Collects only the new entries, so the length grows by the encoded size of this batch and
        // not of the whole list.
        Vector vector = new Vector();
        int n = 0;
        while (n < agentXVarBinds.length) {
            this._varbinds.add(agentXVarBinds[n]);
            vector.add(agentXVarBinds[n]);
            ++n;
            if (bl) return;
            if (!bl) continue;
        }
        // With tracking off, the entries are stored but the length is left unchanged.
        if (!bl && !this.trackLength) {
            return;
        }
        this.setPayloadLength(this.getPayloadLength() + (long)this.encodeVarBinds(vector).length);
    }

    /**
     * Reduces the payload length by the encoded size of the removed entry when length tracking
     * is on.
     */
    public AgentXVarBind remove(int n) {
        AgentXVarBind varBind = (AgentXVarBind)this._varbinds.remove(n);
        if (this.trackLength) {
            Vector vector = new Vector();
            vector.add(varBind);
            this.setPayloadLength(this.getPayloadLength() - (long)this.encodeVarBinds(vector).length);
        }
        return varBind;
    }

    protected byte[] getVarBindBytes() {
        // An empty list yields a zero-length array, so getBytes returns the header alone.
        int n = this._varbinds.isEmpty() ? 1 : 0;
        if (!AgentXPdu.flag) {
            if (n == 0) {
                return this.encodeVarBinds(this._varbinds);
            }
            n = 0;
        }
        return new byte[n];
    }

    public byte[] getBytes() {
        return this.concat(this.getHeader(), this.getVarBindBytes());
    }

    /**
     * Returns the live Vector; entries added or removed through it bypass length tracking.
     */
    public Vector getVarBindList() {
        return this._varbinds;
    }

    /**
     * Subtracts the size of the old list from the current length and adds the size of the new
     * list.
     */
    public void setVarBindList(Vector vector) {
        VarBindPdu varBindPdu = this;
        if (!AgentXPdu.flag) {
            if (varBindPdu.trackLength) {
                // An empty old list counts as zero without being encoded.
                long oldLength = this._varbinds.isEmpty() ? 0L : (long)this.encodeVarBinds(this._varbinds).length;
                this.setPayloadLength(this.getPayloadLength() - oldLength + (long)this.encodeVarBinds(vector).length);
            }
            varBindPdu = this;
        }
        // Keeps the caller's Vector itself, so later changes made through that reference also
        // bypass tracking.
        varBindPdu._varbinds = vector;
    }
}
