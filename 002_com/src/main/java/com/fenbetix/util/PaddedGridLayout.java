package com.fenbetix.util;

import java.awt.GridLayout;

/**
 * Grid layout with the given gaps between its cells.
 */
public class PaddedGridLayout extends GridLayout {
    /**
     * One of rows or cols may be 0 to let that dimension grow; GridLayout throws when both are 0.
     */
    public PaddedGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }
}
