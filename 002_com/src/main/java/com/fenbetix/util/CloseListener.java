package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that ends the JVM with exit status 1 whenever its action fires.
 */
class CloseListener
  implements ActionListener
{
  CloseListener()
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    System.exit(1);
  }
}
