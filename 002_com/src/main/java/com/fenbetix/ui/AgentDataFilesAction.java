/*
 * Popup action that opens a confirmation dialog listing the data file names of the popup menu's
 * agent, sized 720 by 200 and centered on the main frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.valnedor.BorderUtils;
import com.fenbetix.util.Agent;
import com.fenbetix.util.FileList;

class AgentDataFilesAction extends AgentPopupAction
{
	final AgentPopupMenu agent;

	AgentDataFilesAction(AgentPopupMenu menu, String s)
	{
		super(s);

		agent = menu;
	}
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		// Stops when the base class found no enclosing popup menu.
		if (_popupMenu == null) return;
		Agent a = ((AgentPopupMenu)_popupMenu).getAgent();
		FileList ret = a.getDataFileNames();

		ConfirmDialog dialog = new ConfirmDialog(SimMainFrame.getFrame(),
			ret.toArray(), a);
		dialog.pack();
		dialog.setSize(720, 200);
		BorderUtils.centerOnFrame(SimMainFrame.getFrame(), dialog);
		dialog.setVisible(true);
	}
}
