/*
 * Runnable that hides the static DockTitleBar drop indicator; when not in compat mode, a null
 * indicator is skipped.
 */
package com.valnedor;

class HideFrameTask implements Runnable {
	final DockTitleBar owner;

	HideFrameTask(DockTitleBar owner) {
		this.owner = owner;
	}

	public void run() {
        boolean flag = GradientPanel.isNotCompatMode();
		if (flag) {
			if (DockTitleBar.dropIndicator == null) {
				return;
			}
		}
		DockTitleBar.dropIndicator.setVisible(false);
	}
	
}
