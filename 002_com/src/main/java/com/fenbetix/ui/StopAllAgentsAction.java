/*
 * Menu action that asks the shared simulator container panel to stop every agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAllAgentsAction extends AbstractAction {
   public StopAllAgentsAction() {
      super("Stop All Agents");
   }

   public void actionPerformed(ActionEvent ae) {
      SimMainFrame.getSimulatorContainerPanel().stopAllAgents();
   }
}
