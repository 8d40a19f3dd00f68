package com.fenbetix.protocol.snmp.extagent;

/**
 * This thread is used to call {@link MainWindow#cleanup()} method on exit.
 */
 class CleanupThread extends Thread {
	
	/**
	 * Runs cleanup on its own thread, as needed by a JVM shutdown hook.
	 */
	public void run() {
		MainWindow.cleanup();
	}
}
