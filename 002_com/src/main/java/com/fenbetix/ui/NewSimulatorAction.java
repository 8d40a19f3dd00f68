/*
 * Action listener that calls handleNewSimulator() on its ProjectNodePanel each time the bound
 * control fires, ignoring the event's contents.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the new-simulator command to the project-node panel.
 */
class NewSimulatorAction implements ActionListener {
    final ProjectNodePanel frame;

    NewSimulatorAction(ProjectNodePanel panel) {
        this.frame = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.handleNewSimulator();
    }
}
