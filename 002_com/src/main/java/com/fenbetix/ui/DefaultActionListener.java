/*
 * Action handler that calls hideDialog() on its AboutDialog, whatever the event's source or
 * command.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultActionListener implements ActionListener {
    final AboutDialog owner;

    DefaultActionListener(AboutDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.hideDialog();
    }
}
