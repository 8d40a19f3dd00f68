/*
 * Menu action that asks the shared simulator container panel to restart every agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RestartAllAgentsAction extends AbstractAction {
   public RestartAllAgentsAction() {
      super("Restart All Agents");
   }

   public void actionPerformed(ActionEvent e) {
      SimMainFrame.getSimulatorContainerPanel().restartAllAgents();
   }
}
