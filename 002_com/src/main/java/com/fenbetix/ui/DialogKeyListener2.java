/*
 * Key handler for a FindDeviceDialog that maps Enter and Escape to find() or dispose(), depending
 * on OkCancelDialog.isLicensed().
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener2 extends KeyAdapter {
    final FindDeviceDialog dialog;

    DialogKeyListener2(FindDeviceDialog dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        boolean licensed = OkCancelDialog.isLicensed();
        int code = e.getKeyCode();
        if (!licensed && code == KeyEvent.VK_ENTER) {
            dialog.find();
            return;
        }

        // With the flag false, Escape closes the dialog because Enter was already handled above;
        // with the flag true, Enter closes it and find() is never reached.
        if (code == (licensed ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE)) {
            dialog.dispose();
        }
    }

}
