/*
 * Holds the USM security statistics as six SnmpCounter fields, each with get, set and add methods,
 * and places a static SnmpOID constant built from a fixed dotted string beside each counter. The
 * constants are shared by all instances, and no accessor in this class refers to them.
 */
package com.fenbetix.protocol.snmp;

public class UsmStatsCounters extends BeanChangeSupport
{
    /**
     * As in SnmpCounters, each name matches its accessor stem. Note that
     * "usmStatsUnknownEngineIDs" ends in uppercase IDs while the field is named unknownEngineIds.
     */
    SnmpCounter unsupportedSecLevels = new SnmpCounter(this, "usmStatsUnsupportedSecLevels", 0L);
    /**
     * Each OID string starts with a dot, and the six differ only in their second-to-last arc,
     * running 1 to 6 in field order.
     */
    public static final SnmpOID USM_STATS_UNSUPPORTED_SEC_LEVELS = new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");
    SnmpCounter notInTimeWindows = new SnmpCounter(this, "usmStatsNotInTimeWindows", 0L);
    public static final SnmpOID USM_STATS_NOT_IN_TIMEWINDOWS = new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");
    SnmpCounter unknownUserNames = new SnmpCounter(this, "usmStatsUnknownUserNames", 0L);
    public static final SnmpOID USM_STATS_UNKNOWN_USER_NAMES = new SnmpOID(".1.3.6.1.6.3.15.1.1.3.0");
    SnmpCounter unknownEngineIds = new SnmpCounter(this, "usmStatsUnknownEngineIDs", 0L);
    public static final SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");
    SnmpCounter wrongDigests = new SnmpCounter(this, "usmStatsWrongDigests", 0L);
    public static final SnmpOID USM_STATS_WRONG_DIGESTS = new SnmpOID(".1.3.6.1.6.3.15.1.1.5.0");
    SnmpCounter decryptionErrors = new SnmpCounter(this, "usmStatsDecryptionErrors", 0L);
    public static final SnmpOID USM_STATS_DECRYPTION_ERRORS = new SnmpOID(".1.3.6.1.6.3.15.1.1.6.0");

    public long getUsmStatsUnsupportedSecLevels()
    {
        return unsupportedSecLevels.get();
    }

    /**
     * set overwrites and add accumulates. With 2 stored, setUsmStatsUnsupportedSecLevels(5) leaves
     * 5, while addUsmStatsUnsupportedSecLevels(5) leaves 7.
     */
    public void setUsmStatsUnsupportedSecLevels(long value)
    {
        unsupportedSecLevels.set(value);
    }

    public void addUsmStatsUnsupportedSecLevels(long value)
    {
        unsupportedSecLevels.add(value);
    }

    public long getUsmStatsNotInTimeWindows()
    {
        return notInTimeWindows.get();
    }

    public void setUsmStatsNotInTimeWindows(long value)
    {
        notInTimeWindows.set(value);
    }

    public void addUsmStatsNotInTimeWindows(long value)
    {
        notInTimeWindows.add(value);
    }

    public long getUsmStatsUnknownUserNames()
    {
        return unknownUserNames.get();
    }

    public void setUsmStatsUnknownUserNames(long value)
    {
        unknownUserNames.set(value);
    }

    public void addUsmStatsUnknownUserNames(long value)
    {
        unknownUserNames.add(value);
    }

    public long getUsmStatsUnknownEngineIDs()
    {
        return unknownEngineIds.get();
    }

    public void setUsmStatsUnknownEngineIDs(long value)
    {
        unknownEngineIds.set(value);
    }

    public void addUsmStatsUnknownEngineIDs(long value)
    {
        unknownEngineIds.add(value);
    }

    public long getUsmStatsWrongDigests()
    {
        return wrongDigests.get();
    }

    public void setUsmStatsWrongDigests(long value)
    {
        wrongDigests.set(value);
    }

    public void addUsmStatsWrongDigests(long value)
    {
        wrongDigests.add(value);
    }

    /**
     * This is the last of the six statistics. A new one needs a counter field, an OID constant and
     * three accessors to follow the pattern.
     */
    public long getUsmStatsDecryptionErrors()
    {
        return decryptionErrors.get();
    }

    public void setUsmStatsDecryptionErrors(long value)
    {
        decryptionErrors.set(value);
    }

    public void addUsmStatsDecryptionErrors(long value)
    {
        decryptionErrors.add(value);
    }
}
