package com.fenbetix.ui;

class ConfigFileNode extends ProjectFileNode {
    public ConfigFileNode(String filePath, SimAgent project) {
        super(filePath, project);
    }

    /**
     * Assigns the path to configFileName rather than clearing it.
     */
    protected void removeFromProject() {
        project.configFileName = filePath;
    }
}
