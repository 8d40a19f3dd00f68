package com.fenbetix.ui;

class ProjectFileNode2 extends SimulatorTreeNode
{
    public ProjectFileNode2(String s, AgentConfig agentconfig)
    {
        super(s, agentconfig);
    }

    protected void removeFromProject()
    {
        // Removal clears the shared config's file name.
        config.configFileName = null;
    }
}
