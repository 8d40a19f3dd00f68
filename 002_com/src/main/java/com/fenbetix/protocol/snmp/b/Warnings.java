package com.fenbetix.protocol.snmp.b;

/**
 * Guard flag read by CodeWriter: enabled is the normal path.
 */
class Warnings
{
    /**
     * Static, so one setting applies to every reader of this class.
     */
    static boolean enabled = true;

    static boolean isEnabled()
    {
        return enabled;
    }

    static boolean isDisabled()
    {
        return !enabled;
    }

    static void setEnabled(boolean b)
    {
        enabled = b;
    }
}
