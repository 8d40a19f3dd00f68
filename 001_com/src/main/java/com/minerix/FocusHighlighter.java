/*
 * Highlights a PopupController's label while it has focus: gaining focus saves the label
 * background, switches to white on blue and shows a rollover version of the owner's icon. Losing
 * focus restores the saved background, the owner's text color and the plain icon.
 */
package com.minerix;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

/**
 * A focus listener that adjust the image of a label when the
 * focus gets changed.
 */
class FocusHighlighter implements FocusListener {
    private final PopupController owner;
    private Color savedBackground;

    FocusHighlighter(PopupController owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        if (owner.label != null) {
            // focusLost restores the background saved here.
            savedBackground = owner.label.getBackground();
            owner.label.setBackground(Color.blue);
            owner.label.setForeground(Color.white);
        }

        if (owner.iconLabel == null) {
            return;
        }

        if (owner.icon == null) {
            return;
        }

        // owner.icon must be an ImageIcon here, or the cast throws ClassCastException.
        owner.iconLabel.setIcon(SwingUtil.getRolloverImage(((ImageIcon) owner.icon).getImage()));
    }

    public void focusLost(FocusEvent e) {
        if (owner.label != null) {
            // savedBackground stays null until focusGained has run once.
            owner.label.setBackground(savedBackground);
            owner.label.setForeground(owner.textColor);
        }

        if (owner.iconLabel == null) {
            return;
        }

        // Unlike focusGained, this runs even when owner.icon is null, so a null icon is set as is.
        owner.iconLabel.setIcon(owner.icon);
    }
}
