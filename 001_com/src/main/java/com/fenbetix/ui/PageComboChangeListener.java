/*
 * Listener that records the page picked in the navigator's combo and moves the simulator panel to
 * that page.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageComboChangeListener implements ItemListener
{
	final ComboNavigator owner;
	PageComboChangeListener(ComboNavigator navigator)
	{
		this.owner = navigator;
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		int index = ComboNavigator.getPageCombo(owner).getSelectedIndex();
		ComboNavigator.storePageIndex(owner, index);
		ComboNavigator.storeSelectedIndex(owner, index);
		
		AgentNetworkPanel simulatorPanel = SimMainFrame.getSimulatorContainerPanel();
		// In mode 0 the panel is left alone when it already shows the chosen page.
		if (SimMainFrame.mode == 0){
			if(simulatorPanel.getCurrentPageIndex() == index)
			return;
		}
		simulatorPanel.setPageIndex(index);
	}
}
