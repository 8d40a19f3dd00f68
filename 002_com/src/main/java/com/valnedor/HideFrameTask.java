package com.valnedor;

class HideFrameTask implements Runnable {
	final DockTitleBar owner;

	HideFrameTask(DockTitleBar owner) {
		this.owner = owner;
	}

	/**
	 * Hides the shared static border pane if one exists.
	 */
	public void run() {
        boolean flag = GradientPanel.isNotCompatMode();
		if (flag) {
			if (DockTitleBar.borderPane == null) {
				return;
			}
		}
		DockTitleBar.borderPane.setVisible(false);
	}
	
}
