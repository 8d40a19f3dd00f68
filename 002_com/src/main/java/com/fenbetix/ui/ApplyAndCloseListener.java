/*
 * Button handler for a ConfirmDialog that calls apply() and then dispose(), so the changes are
 * applied before the dialog closes.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAndCloseListener implements ActionListener {
    final ConfirmDialog owner;

    ApplyAndCloseListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.apply();
        owner.dispose();
    }
}
