/*
 * Menu action labelled "Stop All Agents" that calls stopAllAgents on the simulator container
 * panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAllAgentsAction extends AbstractAction
{
	public StopAllAgentsAction()
	{
		super("Stop All Agents");
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		SimMainFrame.getSimulatorContainerPanel().stopAllAgents();
	}
}
