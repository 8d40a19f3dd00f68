/*
 * Button handler that closes its ConfirmDialog through dispose() without calling apply(), so
 * nothing is applied.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    final ConfirmDialog owner;

    CloseDialogListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
