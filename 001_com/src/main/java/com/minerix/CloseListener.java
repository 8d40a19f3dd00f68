package com.minerix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An implementation that closes the FloatingWindow when being
 * invoked.
 */
class CloseListener implements ActionListener {
    private final FloatingWindow owner;

    /**
     * Creates a CloseListener.
     */
    CloseListener(FloatingWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Closes the owning window on every action event, whatever its source.
        owner.close();
    }
}
