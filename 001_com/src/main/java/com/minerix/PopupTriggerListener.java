package com.minerix;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
  * A class that listens to mouse presses and lets the dock panel
  * open its popup when only the right mouse button is pressed.
  */
class PopupTriggerListener extends MouseAdapter {
    private final DockPanel owner;

    PopupTriggerListener(DockPanel owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        // Exact equality: the popup opens only when the right button is pressed with no modifier
        // keys held.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
            DockPanel.showPopup(owner, e);
        }
    }
}
