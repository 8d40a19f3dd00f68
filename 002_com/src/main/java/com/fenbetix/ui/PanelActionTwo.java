package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Jumps from the MIB tree node to its XML node.
 */
class PanelActionTwo implements ActionListener {
    final MibNodeTreeNode panel;

    PanelActionTwo(MibNodeTreeNode panel) {
        this.panel = panel;
    }

    /**
     * Each event jumps from the held node to its XML node.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        panel.jumpToXmlNode();
    }
}
