/*
 * Project file node for the config file; removing it sets the owning SimAgent's single
 * configFileName field to null rather than removing an entry from a list.
 */
package com.fenbetix.ui;

class ConfigFileNode extends ProjectFileNode {
    public ConfigFileNode(String filePath, SimAgent project) {
        super(filePath, project);
    }

    /**
     * Clears configFileName.
     */
    protected void removeFromProject() {
        project.configFileName = null;
    }
}
