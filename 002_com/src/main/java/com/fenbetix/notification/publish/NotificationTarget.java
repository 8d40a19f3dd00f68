package com.fenbetix.notification.publish;

import com.fenbetix.hex.HexCodec;
import com.fenbetix.jobs.ApiException;

/**
 * Where and how a notification is sent: its SNMP version (1, 2 or 3) and, for SNMPv3, an optional
 * engine ID of its own (hex); without one the engine ID is derived from the owner.
 */
public final class NotificationTarget {
    /** Kept non-null while notification targets are checked. */
    private static String[] sentinel = new String[0];

    public int version = 2;
    public String engineId;

    public static String[] getSentinel() {
        return sentinel;
    }

    /** The engine ID set for this target, or null. */
    public byte[] customEngineId() {
        // Blank counts as no engine ID. Surrounding spaces are trimmed before decoding.
        return engineId == null || engineId.isBlank() ? null : HexCodec.decodeStrict(engineId.trim());
    }

    public void validate() {
        // The default version is 2.
        if (version < 1 || version > 3) throw ApiException.invalid("SNMP version must be 1, 2 or 3");
        try {
            byte[] id = customEngineId();
            // An SNMP engine ID has 5 to 32 octets (RFC 3411).
            if (id != null && (id.length < 5 || id.length > 32)) throw ApiException.invalid("Engine ID must have 5 to 32 bytes");
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from decoding the hex is reported as invalid input.
            throw ApiException.invalid("Engine ID must be hexadecimal");
        }
    }
}
