/*
 * Menu action labelled "Start All Agents" that calls startAllAgents on the simulator container
 * panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StartAllAgentsAction extends AbstractAction
{
	public StartAllAgentsAction()
	{
		super("Start All Agents");
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		SimMainFrame.getSimulatorContainerPanel().startAllAgents();
	}
}
