package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that keeps a SimulatorStatusNode reference and does nothing when fired.
 */
class NoOpActionListener implements ActionListener {
   final SimulatorStatusNode owner;

   NoOpActionListener(SimulatorStatusNode node) {
      this.owner = node;
   }

   public void actionPerformed(ActionEvent e) {
   }
}
