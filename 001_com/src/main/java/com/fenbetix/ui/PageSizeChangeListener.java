/*
 * Listener that applies a new per-page limit chosen in the navigator, then brings the page combo
 * and the panel back into step.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSizeChangeListener implements ItemListener
{
	final ComboNavigator owner;
	PageSizeChangeListener(ComboNavigator navigator)
	{
		this.owner = navigator;
	}
	
	public void itemStateChanged(ItemEvent el)
	{
		int selindex = ComboNavigator.getLimitCombo(owner).getSelectedIndex();
		// The combo's selected index indexes LIMITS_UPLINE, so the combo items must match that
		// array one to one.
		int limitSize = AgentNetworkPanel.LIMITS_UPLINE[selindex];
		AgentNetworkPanel container = SimMainFrame.getSimulatorContainerPanel();
		container.setLimitSize(limitSize);
		owner.setPageIndex(container.getTotalPageNums(), container.getCurrentPageIndex());
		container.setPageIndex(ComboNavigator.getPageIndex(owner));
	}
}
