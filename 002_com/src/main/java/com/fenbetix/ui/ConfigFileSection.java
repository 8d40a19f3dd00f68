/*
 * Tree node that groups the simulator's config file under a SimAgent; adding a file records its
 * name on the agent and attaches a ConfigFileNode.
 */
package com.fenbetix.ui;

class ConfigFileSection extends FileContainerTreeNode {
  public ConfigFileSection(SimAgent agent) {
    super(
        SimMainFrame.getString("Config file"),
        SimMainFrame.getString("Simulator's config file"),
        agent,
        1);
  }

  @Override
  public void addFile(String fileName) {
    ConfigFileNode configfilenode = new ConfigFileNode(fileName, owner);
    owner.configFileName = fileName;
    add(configfilenode);
  }
}
