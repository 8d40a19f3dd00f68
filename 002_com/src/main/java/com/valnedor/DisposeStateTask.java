/*
 * Runnable that disposes the owner's ghost window and clears the field; outside compat mode a null
 * window is skipped.
 */
package com.valnedor;

class DisposeStateTask implements Runnable {
	final DockTitleBar owner;

	DisposeStateTask(DockTitleBar owner) {
		this.owner = owner;
	}

	public void run() {
        boolean flag = GradientPanel.isCompatMode();
		if (flag || owner.ghostWindow != null) {
		    owner.ghostWindow.dispose();
		    owner.ghostWindow = null;
		}
	}
}
