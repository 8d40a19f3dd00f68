/*
 * Bundles the request id, session entry, host and value holder for one trap.
 */
package com.fenbetix.protocol.snmp;

class TrapDef {

    int requestId;
    ScriptEntry session;
    String host;
    TrapValueHolder request;
}
