/*
 * Tree node whose removal from the project drops its file path from the config's dataFileNames.
 */
package com.fenbetix.ui;

class ProjectFileNode extends SimulatorTreeNode {
	public ProjectFileNode(String filename, AgentConfig config) {
		super(filename, config);
	}

	@Override
	protected void removeFromProject() {
		config.dataFileNames.remove(filePath);
	}
}
