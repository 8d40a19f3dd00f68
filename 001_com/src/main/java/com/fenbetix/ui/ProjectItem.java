package com.fenbetix.ui;

class ProjectItem extends SimulatorTreeNode {

    public ProjectItem(String filePath, AgentConfig agentConfig) {
        super(filePath, agentConfig);
    }

    @Override
    protected void removeFromProject() {
        // Removing this item records its own path as the config's trap file name.
        this.config.trapFileName = this.filePath;
    }
}
