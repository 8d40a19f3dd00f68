/*
 * When the window is closing, calls SimMainFrame.unloadCurrent first and then ends the JVM with
 * status 0.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitWindowAdapter extends WindowAdapter {
   @Override
   public void windowClosing(WindowEvent e) {
      SimMainFrame.unloadCurrent();
      System.exit(0);
   }
}
