package com.fenbetix.cmd;

/**
 * Runs when the JVM shuts down (Ctrl-C, kill): stops the trap receiver, which writes the closing
 * tags and closes the output file.
 */
class TrapRecorderShutdownHook extends Thread {

    public void run() {
        // Nothing is stopped when no receiver was created.
        if (SnmpTrapRecorderCmd.receiver != null) {
            SnmpTrapRecorderCmd.receiver.stop();
        }
    }
}
