package com.fenbetix.protocol.snmp;

/**
 * Bundles a cached table with a row so both can be passed as one value.
 */
class HandlerPair {
    CachedTable table;
    SnmpRow row;

    HandlerPair(CachedTable table, SnmpRow row) {
        this.table = table;
        this.row = row;
    }
}
