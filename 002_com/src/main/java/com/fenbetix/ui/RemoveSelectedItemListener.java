/*
 * Removes the selected entry from the panel's dataFilesCombo.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedItemListener implements ActionListener {
    final SimulatorDataPanel owner;

    RemoveSelectedItemListener(SimulatorDataPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int index = owner.dataFilesCombo.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, so an empty or unselected combo is
        // left unchanged.
        if (index >= 0) {
            owner.dataFilesCombo.removeItemAt(index);
        }
    }
}
