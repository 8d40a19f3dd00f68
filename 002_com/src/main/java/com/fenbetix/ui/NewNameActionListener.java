/*
 * Listener that prompts for a new name in an input dialog on the main frame, with an empty
 * default. A cancelled dialog returns null, and exceptions from the prompt are swallowed.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class NewNameActionListener implements ActionListener {
   final SimulatorStatusNode owner;

   NewNameActionListener(SimulatorStatusNode node) {
      this.owner = node;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         String input = JOptionPane.showInputDialog(SimMainFrame.getFrame(), "Enter a new name", "");
         if (input != null) {
            ;
         }
      } catch (Exception ignored) {
      }

   }
}
