/*
 * Menu listener that forwards any action to the stored ProjectNodeMenu's handleOpen, ignoring the
 * event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
	final ProjectNodeMenu treeNode;

	OpenActionListener(ProjectNodeMenu projectNodeMenu) {
		this.treeNode = projectNodeMenu;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		treeNode.handleOpen();
	}
}
