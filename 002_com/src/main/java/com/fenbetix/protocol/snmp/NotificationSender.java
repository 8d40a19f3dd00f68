package com.fenbetix.protocol.snmp;

import java.io.IOException;

/**
 * The owner of a VersionedSnmpSession: checked before each send, and called back after each
 * INFORM request has been sent.
 */
interface NotificationSender
{
    /**
     * An IOException here stops the send.
     */
    void ensureOpen() throws IOException;

    void runCallback();
}
