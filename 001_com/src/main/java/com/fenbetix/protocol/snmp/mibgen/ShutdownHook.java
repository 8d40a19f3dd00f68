package com.fenbetix.protocol.snmp.mibgen;

/**
 * Runs when the JVM shuts down normally, including on System.exit, but not on a forced kill.
 */
class ShutdownHook extends Thread {

	/* Called by Java just before exiting. */
	public void run() {
		bb.shutdown(); // Save current state.
	}
}
