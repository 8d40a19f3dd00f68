/*
 * Builds the tree node for a simulator that is not running. It shows down.gif with a "Simulator is
 * down" tooltip and carries a popup menu whose labels pass through SimMainFrame.getString. Of the
 * Start, Stop and Pause items only Start is enabled, and all three are registered with the given
 * AgentConfig.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class DownSimulatorNode extends NamedImageTreeNode {
    AgentConfig registry;
    JMenuItem startItem;
    JMenuItem stopItem;
    JMenuItem pauseItem;

    public DownSimulatorNode(Object userObject, String name, AgentConfig registry) {
        super(userObject);
        this.registry = registry;
        this._imageName = "down.gif";
        this._tooltip = "Simulator is down";
        this._popup = new JPopupMenu();
        this.startItem = new JMenuItem(SimMainFrame.getString("Start Simulator"));
        this._popup.add(this.startItem);
        this.startItem.setEnabled(true);
        this.stopItem = new JMenuItem(SimMainFrame.getString("Stop Simulator"));
        this._popup.add(this.stopItem);
        this.stopItem.setEnabled(false);
        this.pauseItem = new JMenuItem(SimMainFrame.getString("Pause Simulator"));
        this._popup.add(this.pauseItem);
        // The separator splits the run-control items from Rename and Delete.
        this._popup.add(new JSeparator());
        JMenuItem jMenuItem = new JMenuItem(SimMainFrame.getString("Rename"));
        jMenuItem.addActionListener(new RenameListener(this));
        this._popup.add(jMenuItem);
        jMenuItem.setEnabled(true);
        jMenuItem = new JMenuItem(SimMainFrame.getString("Delete"));
        jMenuItem.addActionListener(new NoOpActionListener(this));
        this._popup.add(jMenuItem);
        jMenuItem.setEnabled(true);
        this.pauseItem.setEnabled(false);
        // Each item is registered under its own number: 1 for Start, 2 for Stop and 3 for Pause.
        // This happens after its enabled state has been set.
        this.registry.register(this.startItem, 1);
        this.registry.register(this.stopItem, 2);
        this.registry.register(this.pauseItem, 3);
    }
}
