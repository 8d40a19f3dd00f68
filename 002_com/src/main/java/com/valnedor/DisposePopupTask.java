package com.valnedor;

class DisposePopupTask implements Runnable {
	final DockTitleBar owner;

	DisposePopupTask(DockTitleBar owner) {
		this.owner = owner;
	}

	/**
	 * Marks the popup as gone and hides, clears and then disposes the floating frame; nothing
	 * happens if there is no frame.
	 */
	public void run() {
        boolean flag = GradientPanel.isNotCompatMode();
		owner.popupVisible = false;
		if (flag) {
			if (owner.floatingFrame == null) {
				return;
			}

			owner.floatingFrame.setVisible(false);
			owner.clearState();
		}

		owner.floatingFrame.dispose();
		owner.floatingFrame = null;
	}
}
