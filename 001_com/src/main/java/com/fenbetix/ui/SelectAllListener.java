/*
 * Handles an action for ManageVirtualIpDialog by writing true into column 1 of the table model's
 * rows. It then fires a whole-table change on the dialog's table so the view refreshes.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class SelectAllListener implements ActionListener
{
	final ManageVirtualIpDialog owner;

	SelectAllListener(ManageVirtualIpDialog owner)
	{
		this.owner = owner;
	}

	/**
	 * Marks every row of the table as selected.
	 */
	public void actionPerformed(ActionEvent event)
	{
		int rowCount = ManageVirtualIpDialog.getTableModel(owner).getRowCount();

		for (int i = 0; i < rowCount; i++)
		{
			ManageVirtualIpDialog.getTableModel(owner).setValueAt(new Boolean(true), i, 1);
			// When SimMainFrame.mode is not 0, only row 0 is set and the table is not notified.
			if (SimMainFrame.mode != 0)
				return;
		}

		owner.table.tableChanged(
			new TableModelEvent(ManageVirtualIpDialog.getTableModel(owner)));
	}
}
