package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Menu action that removes every agent on the current page of the simulator container panel, but
 * only after the user confirms.
 */
class RemoveAllAgentsOnPageAction extends AbstractAction {
   public RemoveAllAgentsOnPageAction() {
      super("Remove All Agents On Current Page");
   }

   public void actionPerformed(ActionEvent ev) {
      // Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION. Answering No or closing the
      // dialog removes nothing.
      int result = JOptionPane.showConfirmDialog(null, "Do you really want to remove all the agents on current page?", "Confirmation", 0);
      if (result == 0) {
         SimMainFrame.getSimulatorContainerPanel().removeCurrentPage();
      }
   }
}
