/*
 * Builds a new VirtualIpDialog on each action event rather than reusing one.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valnedor.BorderUtils;

/** Opens the virtual IP dialog centered on screen. */
class OpenFrameAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        VirtualIpDialog dlg = new VirtualIpDialog();
        // Packing first gives the dialog its preferred size, which centering needs to work out the
        // position.
        dlg.pack();
        BorderUtils.centerOnScreen(dlg);
        dlg.setVisible(true);
    }
}
