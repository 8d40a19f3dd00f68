/*
 * A popup-menu action labelled Stop Agent. After the base action runs, it takes the agent from the
 * owning AgentMenu and passes it, with code 2, to the simulator container panel's activate.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

class StopAgentMenuItem extends PopupMenuAction
{
	public StopAgentMenuItem()
	{
		super("Stop Agent");
	}

	public void actionPerformed(ActionEvent event)
	{
		super.actionPerformed( event );

		JPopupMenu pm = _popupMenu;
		if (SimMainFrame.mode == 0)
		{
			if (pm == null)
				return;
			else
				pm = _popupMenu;
		}
			
		// The popup must be an AgentMenu; any other type makes this cast throw.
		AgentMenu popup = (AgentMenu) pm;
		Agent agent = popup.getAgent();
		SimMainFrame.getSimulatorContainerPanel().activate(agent, 2);
	}
}
