/*
 * On window close, closes the editor's current file first and then disposes XmlEditorWindow.frame,
 * without exiting the JVM.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowCloseListener extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
        XmlEditorWindow.closeCurrentFile();
        XmlEditorWindow.frame.dispose();
    }
}
