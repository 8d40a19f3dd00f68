package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the open command to the project-node panel.
 */
class OpenFileAction implements ActionListener {
    final ProjectNodePanel frame;

    /**
     * Keeps the panel so each open event reaches its handleOpen.
     */
    OpenFileAction(ProjectNodePanel panel) {
        this.frame = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.handleOpen();
    }
}
