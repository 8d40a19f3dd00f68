/*
 * When the window is closing, closes the file held by XmlEditorController before disposing its
 * main window; the JVM is not exited here.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseAdapter extends WindowAdapter {
   @Override
   public void windowClosing(WindowEvent actionEvent) {
      XmlEditorController.closeFile();
      XmlEditorController.getMainWindow().dispose();
   }
}
