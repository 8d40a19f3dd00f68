/*
 * On window close, closes the workspace through SimMainFrame and then exits the JVM with status 0.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SimulatorFrameCloseListener extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
        SimMainFrame.closeWorkspace();
        System.exit(0);
    }
}
