/*
 * Pairs a file identifier with a settings object; the identifier stays -1 until it is assigned.
 */
package com.fenbetix.protocol.snmp;

public class ScriptFileInfo{

    public int fileID = -1;
    public SnmpSettings prop;

}
