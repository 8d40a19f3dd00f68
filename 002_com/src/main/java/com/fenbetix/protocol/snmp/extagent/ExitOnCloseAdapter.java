package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * An Internal wrapper class for Exit on Close window adapter.
 */
class ExitOnCloseAdapter extends WindowAdapter
{
  /**
   * Shuts the main window down before ending the JVM.
   */
  @Override
  public void windowClosing(WindowEvent e)
  {
    MainWindow.shutdown();

    System.exit(0);
  }
}
