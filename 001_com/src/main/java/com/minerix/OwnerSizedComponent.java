package com.minerix;

import java.awt.Dimension;

import com.minerix.controls.BaseWidget;

/**
 * A widget whose preferred size is a square with its owner's size
 * as edge length.
 */
class OwnerSizedComponent extends BaseWidget {
    private final SizeSource owner;

    /**
     * Creates an OwnerSizedComponent.
     */
    OwnerSizedComponent(SizeSource owner) {
        this.owner = owner;
    }

    /**
     * Returns the preferred size taken from the owner.
     */
    public synchronized Dimension getPreferredSize() {
        // The preferred size is a square; the owner's iconSize is read on every call, so changes
        // to it show on the next layout.
        return new Dimension(owner.iconSize, owner.iconSize);
    }
}
