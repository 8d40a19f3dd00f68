/*
 * Tree node for a file entry of an AgentConfig whose removal from the project drops its path from
 * the config's mibFileNames.
 */
package com.fenbetix.ui;

import java.awt.event.MouseEvent;

class DeviceTreeNode extends SimulatorTreeNode {
	
	boolean doubleClickDisabled = false;
	
	public DeviceTreeNode(String filename, AgentConfig config) {
		super(filename, config);
		
		SimulatorTreeNode.processName(this, filename);
	}

	@Override
	protected void removeFromProject() {
		config.mibFileNames.remove(filePath);
	}

	@Override
	public void handleDoubleClick(MouseEvent mouseevent) {
		if (doubleClickDisabled) {
			return;
		}
	}
	
	// Merges a chain of single-child nodes into one node whose name joins them with '.'
	public OidTreeNode consolidateTopNodes(OidTreeNode root) {
		StringBuffer sb = new StringBuffer();
		OidTreeNode node = root;
		// Example: for a → b → c, where c has two children, the result is node c renamed "a.b.c";
		// when mode is not 0, the root comes back unchanged.
		while ( node != null) {
			if (SimMainFrame.mode != 0) return node;
			if (node.getChildCount() != 1) break;
			sb.append((String) node.getUserObject()).append('.');
			node = (OidTreeNode) node.getFirstChild();
		}
		sb.append((String) node.getUserObject());
		node.setUserObject(sb.toString());
		
		return node;
	}
}
