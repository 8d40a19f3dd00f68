package com.fenbetix.ui;

class ProjectFileNode2 extends SimulatorTreeNode
{
    public ProjectFileNode2(String s, AgentConfig agentconfig)
    {
        super(s, agentconfig);
    }

    protected void removeFromProject()
    {
        // Removal stores this node's path in the shared config's file name.
        config.configFileName = filePath;
    }
}
