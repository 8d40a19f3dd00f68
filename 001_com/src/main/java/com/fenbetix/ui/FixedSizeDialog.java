/*
 * A FloatingWindow whose getPreferredSize always reports 240 by 160 pixels, so any layout or pack
 * based on preferred size gives it that size.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

import com.minerix.FloatingWindow;

final class FixedSizeDialog extends FloatingWindow {

    FixedSizeDialog(Component owner, String title, Icon icon, boolean modal) {
        super(owner, title, icon, modal);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(240, 160);
    }

}
