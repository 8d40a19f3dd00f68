/*
 * Menu action labelled Pause All Agents that tells the main frame's simulator container panel to
 * pause all its agents.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PauseAllAgentsAction extends AbstractAction
{
    public PauseAllAgentsAction()
    {
        super("Pause All Agents");
    }

    public void actionPerformed(ActionEvent e)
    {
        SimMainFrame.getSimulatorContainerPanel().pauseAllAgents();
    }
}
