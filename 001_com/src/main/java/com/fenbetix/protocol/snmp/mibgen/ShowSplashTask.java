package com.fenbetix.protocol.snmp.mibgen;

/**
 * Queued with invokeLater so the splash is shown on the event dispatch thread.
 */
class ShowSplashTask implements Runnable {
	private final bb owner;

	/* WorkerThread to show the splash screen */
	ShowSplashTask(bb owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showSplashScreen();
	}
}
