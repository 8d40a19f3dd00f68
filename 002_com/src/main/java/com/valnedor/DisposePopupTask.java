/*
 * Runnable that clears the title bar's floating flag, then hides the float window, clears the
 * title bar's state, disposes the window and drops the reference. When
 * GradientPanel.isNotCompatMode() is true, it returns early if there is no window.
 */
package com.valnedor;

class DisposePopupTask implements Runnable {
	final DockTitleBar owner;

	DisposePopupTask(DockTitleBar owner) {
		this.owner = owner;
	}

	public void run() {
        boolean flag = GradientPanel.isNotCompatMode();
		owner.floating = false;
		if (flag) {
			if (owner.floatWindow == null) {
				return;
			}

			owner.floatWindow.setVisible(false);
			owner.clearState();
		}

		owner.floatWindow.dispose();
		owner.floatWindow = null;
	}
}
