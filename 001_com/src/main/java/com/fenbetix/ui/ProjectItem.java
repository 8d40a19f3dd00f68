package com.fenbetix.ui;

class ProjectItem extends SimulatorTreeNode {

    public ProjectItem(String filePath, AgentConfig agentConfig) {
        super(filePath, agentConfig);
    }

    @Override
    protected void removeFromProject() {
        // Removing this item clears the config's trap file name.
        this.config.trapFileName = null;
    }
}
