/*
 * Action listener whose only effect is a call to its panel's startWorker with the fixed value 3;
 * no event data is passed through.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the project-node panel's worker in mode 3.
 */
class SetModeThreeAction implements ActionListener {
    final ProjectNodePanel frame;

    SetModeThreeAction(ProjectNodePanel panel) {
        this.frame = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.startWorker(3);
    }
}
