package com.fenbetix.ui;

class ScriptFileNode extends ProjectFileNode {
    public ScriptFileNode(String filePath, SimAgent project) {
        super(filePath, project);
    }

    /**
     * Assigns the path to trapFileName rather than clearing it.
     */
    protected void removeFromProject() {
        project.trapFileName = filePath;
    }
}
