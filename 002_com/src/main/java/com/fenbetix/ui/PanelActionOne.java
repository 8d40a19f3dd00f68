/*
 * Action listener that calls expand() on its MibNodeTreeNode whenever the bound control fires; the
 * event itself is ignored.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Expands the MIB tree node.
 */
class PanelActionOne implements ActionListener {
    final MibNodeTreeNode panel;

    PanelActionOne(MibNodeTreeNode panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.expand();
    }
}
