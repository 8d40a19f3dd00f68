package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Takes the search mode from the "Search By" combo and enables the matching field.
 */
class SearchByItemListener implements ItemListener
{
	SearchByItemListener(FindDeviceDialog dialog)
	{
		owner = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// The mode is the combo's selected index, so the combo's item order must match IP_SEARCH
		// and DEVICE_NAME_SEARCH; only the field of that mode stays enabled.
		owner.searchMode = owner.searchBy.getSelectedIndex();
		owner.ipField.setEnabled(owner.searchMode == FindDeviceDialog.IP_SEARCH);
		owner.nameField.setEnabled(owner.searchMode == FindDeviceDialog.DEVICE_NAME_SEARCH);
	}

	final FindDeviceDialog owner;
}
