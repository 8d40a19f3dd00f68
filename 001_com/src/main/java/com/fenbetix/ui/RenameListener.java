/*
 * Handles a DownSimulatorNode's Rename menu item by showing an input dialog over the main frame
 * with an empty default. Any exception the dialog throws is caught and dropped.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RenameListener implements ActionListener {
    final DownSimulatorNode item;

    RenameListener(DownSimulatorNode item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // The entered name is not applied
            if (JOptionPane.showInputDialog(SimMainFrame.getFrame(), "Enter a new name", "") != null) {
            }
        } catch (Exception exception) {
        }
    }
}
