/*
 * Collects OID, type and value strings and turns them into SnmpVarBind objects. The constructor
 * puts the new object itself first in bindings. createVarBind appends further entries and returns
 * this for chaining. getVarBinds converts the head and then each appended entry, in order, through
 * SnmpTypes.convertToSnmpDataType.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class VarBind implements Serializable {
    String oid;
    String typeString;
    String valueString;
    Vector bindings;

    public VarBind(String oidString, String typeString, String valueString) {
        this.bindings = new Vector();
        this.oid = oidString;
        this.typeString = typeString;
        this.valueString = valueString;
        this.bindings.add(this);
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Each appended VarBind gets its own one-element bindings list, which nothing here reads; only
     * the head's list is walked. Each appended entry also runs the constructor's time check.
     */
    public VarBind createVarBind(String oidString, String typeString, String valueString) {
        VarBind binding = new VarBind(oidString, typeString, valueString);
        this.bindings.add(binding);
        return this;
    }

    /**
     * For new VarBind(a).createVarBind(b).createVarBind(c), the array holds a, b and c in that
     * order.
     */
    public SnmpVarBind[] getVarBinds() {
        ResponseCollector collector = new ResponseCollector();

        for(int i = 0; i < this.bindings.size(); ++i) {
            VarBind binding = (VarBind)this.bindings.get(i);
            SnmpVarBind snmpVarBind = convertToSnmpVarBind(binding);
            collector.add(snmpVarBind);
        }

        return collector.toArray();
    }

    private static SnmpVarBind convertToSnmpVarBind(VarBind binding) {
        SnmpDataType snmpData = SnmpTypes.convertToSnmpDataType(binding.typeString, binding.valueString);
        return new SnmpVarBind(binding.oid, snmpData);
    }
}
