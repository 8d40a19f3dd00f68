package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the properties of the MIB tree node.
 */
class PanelActionThree implements ActionListener {
    final MibNodeTreeNode panel;

    PanelActionThree(MibNodeTreeNode panel) {
        this.panel = panel;
    }

    /**
     * Each event opens the property view of the held node.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        panel.showProperties();
    }
}
