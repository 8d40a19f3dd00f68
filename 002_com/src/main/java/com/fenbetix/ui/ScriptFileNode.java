/*
 * Project file node for the trap file; removing it leaves the project with no trap file name
 * rather than removing from a list.
 */
package com.fenbetix.ui;

class ScriptFileNode extends ProjectFileNode {
    public ScriptFileNode(String filePath, SimAgent project) {
        super(filePath, project);
    }

    /**
     * Clears trapFileName.
     */
    protected void removeFromProject() {
        project.trapFileName = null;
    }
}
