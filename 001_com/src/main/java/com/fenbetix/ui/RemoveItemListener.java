/*
 * Listener that removes the selected entry from the owning panel's data-file combo.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveItemListener implements ActionListener
{
	final SimulatorDataPanel owner;
	
	RemoveItemListener(SimulatorDataPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		int removedIndex = SimulatorDataPanel.dataFilesComboOf(owner).getSelectedIndex();

		// An index of -1 means nothing is selected, so nothing is removed.
		if (removedIndex >= 0)
		{
			SimulatorDataPanel.dataFilesComboOf(owner).removeItemAt(removedIndex);
		}
	}
}
