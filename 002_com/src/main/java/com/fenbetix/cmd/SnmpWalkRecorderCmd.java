package com.fenbetix.cmd;

/**
 * State of the command-line tools: the commands run their normal path while initialized.
 */
public class SnmpWalkRecorderCmd {

    /**
     * Always false, the opposite of isInitialized.
     */
    public static boolean isUninitialized() {
        return false;
    }

    public static boolean isInitialized() {
        return true;
    }
}
