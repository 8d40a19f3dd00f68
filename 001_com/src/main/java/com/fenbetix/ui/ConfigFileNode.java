/*
 * Tree node for an agent's config file; with maxChildren 1, the Add file item is disabled once a
 * file has been added in mode 0.
 */
package com.fenbetix.ui;

/**
 *  A node that represents a config file
 */
class ConfigFileNode extends AddFileTreeNode {

  public ConfigFileNode(AgentConfig owner) {
    super(SimMainFrame.getString("Config file"),
          SimMainFrame.getString("Simulator's config file"), owner, 1);
  }

  public void addFile(String absPath) {
    FileNode child = new FileNode(absPath,
                                               owner);

    // Records the path on the owner before the child node is attached.
    owner.configFileName = absPath;
    this.add(child);
  }
}
