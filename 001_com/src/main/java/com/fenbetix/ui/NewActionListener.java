/*
 * Menu listener that forwards any action to the stored ProjectNodeMenu's handleNewSimulator,
 * ignoring the event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewActionListener implements ActionListener {
	final ProjectNodeMenu treeNode;

	NewActionListener(ProjectNodeMenu projectNodeMenu) {
		this.treeNode = projectNodeMenu;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		treeNode.handleNewSimulator();
	}
}
