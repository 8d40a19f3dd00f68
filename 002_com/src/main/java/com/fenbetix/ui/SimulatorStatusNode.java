/*
 * Tree node for a simulator's state, starting with the down icon and tooltip. Its popup has Start,
 * Stop and Pause items, a separator, then Rename and Delete. The three control items get no
 * listeners here; they are handed to project.register with ids 1, 2 and 3.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class SimulatorStatusNode extends AbstractImageTreeNode {
    SimAgent project;
    JMenuItem startItem;
    JMenuItem stopItem;
    JMenuItem pauseItem;

    public SimulatorStatusNode(Object userObject, String name, SimAgent project) {
        super(userObject);
        this.project = project;
        _imageName = "down.gif";
        _tooltip = "Simulator is down";

        _popup = new JPopupMenu();

        startItem = new JMenuItem(SimMainFrame.getString("Start Simulator"));
        _popup.add(startItem);
        // The initial states match a stopped simulator: only Start is enabled, while Stop here and
        // Pause further down are disabled.
        startItem.setEnabled(true);

        stopItem = new JMenuItem(SimMainFrame.getString("Stop Simulator"));
        _popup.add(stopItem);
        stopItem.setEnabled(false);

        pauseItem = new JMenuItem(SimMainFrame.getString("Pause Simulator"));
        _popup.add(pauseItem);

        _popup.add(new JSeparator());

        JMenuItem item = new JMenuItem(SimMainFrame.getString("Rename"));
        item.addActionListener(new NewNameActionListener(this));
        _popup.add(item);
        item.setEnabled(true);

        item = new JMenuItem(SimMainFrame.getString("Delete"));
        item.addActionListener(new NoOpActionListener(this));
        _popup.add(item);
        item.setEnabled(true);

        pauseItem.setEnabled(false);

        project.register(startItem, 1);
        project.register(stopItem, 2);
        project.register(pauseItem, 3);
    }

}
