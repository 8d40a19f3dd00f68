/*
 * Menu action labelled "Restart All Agents" that calls restartAllAgents on the simulator container
 * panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RestartAllAgentsAction extends AbstractAction
{
	public RestartAllAgentsAction()
	{
		super("Restart All Agents");
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		SimMainFrame.getSimulatorContainerPanel().restartAllAgents();		
	}
}
