package com.fenbetix.protocol.snmp;

/**
 * What the scripts of a data file may call: an agent instance imports it into its interpreter, so
 * a script writes getSysUpTime() or sendTrap("linkDown").
 */
public interface SnmpSimulatorContext
{
    int getSubtreeInstanceCount(String subtree);

    long getSysUpTime();

    void sleep(long timeToSleepMilliseconds);

    VarBind createVarBind(String oidText, String dataType, String value);

    /**
     * sendTrap takes a trap by name; sendV1Trap and sendV2Trap each build one around a single
     * binding.
     */
    void sendTrap(String trapName);

    void sendV1Trap(int generic, int specific, VarBind varBind);

    void sendV2Trap(String trapOid, VarBind varBind);

    int random(int maxValue);

    int random(int minValue, int maxValue);

    String previousValue(String oid);
}
