/*
 * Passes the window-closing event of a MonitorWindow on to its closeWindow() method, which does
 * the actual close handling.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final MonitorWindow dialog;

    DialogWindowListener(MonitorWindow dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event) {
        dialog.closeWindow();
    }

}
