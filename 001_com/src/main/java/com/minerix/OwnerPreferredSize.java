package com.minerix;

import java.awt.Dimension;

import com.minerix.controls.BaseControl;

/**
 * A control whose preferred size is a square with the owner's size
 * as edge length.
 */
class OwnerPreferredSize extends BaseControl {
    private final SizeProvider owner;

    /**
     * Creates a <code>OwnerPreferredSize</code>.
     */
    OwnerPreferredSize(SizeProvider owner) {
        this.owner = owner;
    }

    /**
     * Returns the preferred size taken from the owner.
     */
    public synchronized Dimension getPreferredSize() {
        // Both sides use the owner's icon size, so the result is always a square, for example
        // 16x16.
        return new Dimension(SizeProvider.getIconSize(owner), SizeProvider.getIconSize(owner));
    }
}
