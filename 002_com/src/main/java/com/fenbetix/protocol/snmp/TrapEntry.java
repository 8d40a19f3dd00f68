package com.fenbetix.protocol.snmp;

/**
 * One Trap of a trap file: the trap, when it is due (milliseconds after the agent starts), how
 * many times it is sent, and the local address and port it leaves from. Entries sort by time.
 */
class TrapEntry implements Comparable
{
    final SnmpDataType value;
    final long timestamp;
    final int count;
    final String ipAddress;
    final int port;

    TrapEntry(SnmpDataType value, long timestamp, int count, String ipAddress, int port)
    {
        this.value = value;
        this.timestamp = timestamp;
        this.count = count;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Entries due at the same time compare as 0 even when they differ otherwise.
     */
    public int compareTo(Object o)
    {
        // Long.compare avoids the overflow that subtracting two long timestamps could cause.
        return Long.compare(timestamp, ((TrapEntry)o).timestamp);
    }
}
