/*
 * Menu action that asks the shared simulator container panel to pause every agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PauseAllAgentsAction extends AbstractAction {
   public PauseAllAgentsAction() {
      super("Pause All Agents");
   }

   public void actionPerformed(ActionEvent ae) {
      SimMainFrame.getSimulatorContainerPanel().pauseAllAgents();
   }
}
