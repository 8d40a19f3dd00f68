package com.fenbetix.protocol.snmp;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates request IDs as required. The counter starts at a random value
 * and is incremented for each ID.
 */
class RequestIdGenerator {
    /**
     * Unique instance of the generator.
     */
    private static RequestIdGenerator instance = null;
    /**
     * Internal counter, returned as id.
     */
    private long counter;

    /**
     * Create new id generator.
     */
    private RequestIdGenerator() {

        byte[] seedBytes = new byte[8];
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(seedBytes);
        } catch (NoSuchAlgorithmException e) {
            new Random().nextBytes(seedBytes);
        }

        // Builds the starting counter from the random seed bytes. Byte 0 is the initial value,
        // then bytes 0 to 6 are folded in base 256, each shifted by 128 from its signed range.
        counter = seedBytes[0];
        for (int i = 0; i < 7; i++) {
            counter = counter * 256 + seedBytes[i] + 128;
        }
    }

    /**
     * @return unique instance of the generator.
     */
    public static RequestIdGenerator getInstance() {

        // The instance is created lazily on the first call.
        if (instance == null) {
            instance = new RequestIdGenerator();
        }
        return instance;
    }

    /**
     * @return the next id
     */
    public synchronized long getNext() {
        // Synchronized so concurrent callers never receive the same value. The long wraps around
        // after Long.MAX_VALUE.
        return counter++;
    }

}
