package com.fenbetix.protocol.snmp.mibgen;

class ShowAppTask implements Runnable {
	private final bb owner;

	/* WorkerThread to show the app and then dump the splash screen */
	ShowAppTask(bb owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showUIApp();
		// The app is shown before the splash is hidden, so a window stays on screen throughout.
		owner.hideSplash();
	}
}
