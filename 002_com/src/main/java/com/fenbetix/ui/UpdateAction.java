/*
 * Action listener that calls cancel() on its AgentDialog whenever the bound control fires,
 * ignoring the event.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the agent dialog.
 */
class UpdateAction implements ActionListener {
    final AgentDialog owner;

    UpdateAction(AgentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.cancel();
    }
}
