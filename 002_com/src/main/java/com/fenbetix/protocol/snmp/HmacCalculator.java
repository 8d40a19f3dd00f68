package com.fenbetix.protocol.snmp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HMAC (RFC 2104) over a MessageDigest algorithm with the given block size in bytes.
 */
class HmacCalculator {
    private final MessageDigest digest;
    private final int blockSize;
    private byte[] key = new byte[0];

    HmacCalculator(String algorithm, int blockSize) throws NoSuchAlgorithmException {
        this.digest = MessageDigest.getInstance(algorithm);
        this.blockSize = blockSize;
    }

    /** Sets the "key" parameter and starts a new computation. */
    void setParameter(String name, byte[] value) {
        if ("key".equals(name)) {
            // Keys longer than a block are replaced by their digest. Shorter ones are zero-padded
            // in pad.
            key = value.length > blockSize ? digest.digest(value) : value;
            digest.reset();
            // The inner pad is fed at once, so setParameter must come before update. Every new
            // computation needs it again, because doFinal leaves the digest reset.
            digest.update(pad(0x36));
        }
    }

    private byte[] pad(int b) {
        byte[] p = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            p[i] = (byte) ((i < key.length ? key[i] : 0) ^ b);
        }
        return p;
    }

    void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    byte[] doFinal() {
        // Result is H((key ^ 0x5c) || H((key ^ 0x36) || data)).
        byte[] inner = digest.digest();
        digest.update(pad(0x5c));
        return digest.digest(inner);
    }
}
