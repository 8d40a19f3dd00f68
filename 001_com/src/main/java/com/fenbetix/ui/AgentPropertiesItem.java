/*
 * Popup-menu action that opens a community change dialog for the agent behind the popup, passing
 * that agent's data file names as an array; it does nothing when no popup menu is set.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.FileList;

import java.awt.event.ActionEvent;

class AgentPropertiesItem extends PopupMenuAction
{
	final AgentMenu agentItem;

	AgentPropertiesItem(AgentMenu agentItem, String text)
	{
		super(text);

		this.agentItem = agentItem;
	}

	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);		
		
		if (_popupMenu == null)
		{
			return;
		}
		
		AgentMenu ai = (AgentMenu) _popupMenu;
		Agent agent = ai.getAgent();

		FileList flist = agent.getDataFileNames();
		String[] files = flist.toArray();
		
		CommunityChangeDialog ccd = new CommunityChangeDialog(SimMainFrame.getFrame(), files, agent);
		ccd.pack();
		// The fixed 720 by 200 size replaces the size pack computed, and centering comes after it
		// so the final size is the one centered.
		ccd.setSize(720, 200);
		
		com.valnedor.BorderUtils.centerOnFrame(SimMainFrame.getFrame(), ccd);
		
		ccd.setVisible(true);
	}

}
