/*
 * Plain holder pairing an SnmpTable with an SnmpTableEntry row in two package-visible fields.
 */
package com.fenbetix.protocol.snmp;

class HandlerPair {
    SnmpTable table;
    SnmpTableEntry row;

    HandlerPair(SnmpTable table, SnmpTableEntry row) {
        this.table = table;
        this.row = row;
    }
}
