/*
 * Action listener tied to one OidTreeNode that shows that node's properties through
 * OidTreeNode.showPropertiesFor.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

	final OidTreeNode node;

	RunActionListener(OidTreeNode oidtreenode) {
		this.node = oidtreenode;
	}

	public void actionPerformed(ActionEvent actionevent) {
		OidTreeNode.showPropertiesFor(node);
	}
}
