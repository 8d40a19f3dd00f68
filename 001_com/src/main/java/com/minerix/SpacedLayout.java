package com.minerix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * A simple layout manager that allows components to be placed next to
 * each other with a spacing of 3 pixels between them.
 */
class SpacedLayout implements LayoutManager, Serializable {
    private final PopupController owner;

    /**
     * Creates a SpacedLayout whose orientation is taken from the owner.
     */
    SpacedLayout(PopupController owner) {
        this.owner = owner;
    }

    // -- begin LayoutManager interface --
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // The preferred size is taken from the first child plus insets only; other children are
        // ignored. An empty container gives 0x0.
        Component comp = (parent.getComponentCount() > 0) ? parent.getComponent(0) : null;

        if (comp == null) {
            return new Dimension(0, 0);
        }

        Dimension size = comp.getPreferredSize();
        Insets in = parent.getInsets();
        size.width += in.left + in.right;
        size.height += in.top + in.bottom;

        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        try {
            Insets in = parent.getInsets();
            int numComp = parent.getComponentCount();
            Component comp;
            Dimension size;
            int top;
            int gap;
            int left;

            // left comes from the left inset; the first assignment to top is replaced at once by
            // the top inset.
            top = left = in.left;
            top = in.top;
            gap = 3;

            Dimension parentSize = parent.getSize();
            parentSize.width -= in.left + in.right;
            parentSize.height -= in.top + in.bottom;

            for (int i = 0; i < numComp; i++) {
                comp = parent.getComponent(i);
                comp.setSize(comp.getPreferredSize());
                size = comp.getSize();

                // orientation 0 places the components in a row, any other value in a centered column
                if (owner.orientation == 0) {
                    comp.setBounds(left, top, size.width, size.height);
                    left += size.width + gap;
                } else {
                    // Centring uses the width of the owner's child at the same index, not the
                    // child being placed.
                    Component q = owner.getComponent(i);
                    int x = (parentSize.width / 2) - (q.getSize().width / 2);
                    comp.setBounds(x, top, size.width, size.height);
                    top += size.height + gap;
                }
            }
        } catch (Exception e) {
            //layout errors are ignored
        }
    }
}
