/*
 * Menu action that asks the shared simulator container panel to start every agent.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StartAllAgentsAction extends AbstractAction {
   public StartAllAgentsAction() {
      super("Start All Agents");
   }

   public void actionPerformed(ActionEvent ae) {
      SimMainFrame.getSimulatorContainerPanel().startAllAgents();
   }
}
