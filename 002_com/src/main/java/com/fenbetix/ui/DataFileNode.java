/*
 * Project file node for a data file; removing it takes this node's path out of the project's
 * dataFileNames.
 */
package com.fenbetix.ui;

class DataFileNode extends ProjectFileNode {
    public DataFileNode(String filePath, SimAgent project) {
        super(filePath, project);
    }

    protected void removeFromProject() {
        project.dataFileNames.remove(filePath);
    }
}
