/*
 * Forwards every action event to ProjectNodeMenu.runOperation with its owning menu and the
 * operation code 1; the event itself is not read.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageStepListener implements ActionListener {
    final ProjectNodeMenu owner;

    PageStepListener(ProjectNodeMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ProjectNodeMenu.runOperation(this.owner, 1);
    }
}
