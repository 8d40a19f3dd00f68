/*
 * Sets the column 1 checkbox to true on every row of the dialog's IP table model, then notifies
 * the table once with a whole-table change event.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class SelectAllRowsAction implements ActionListener {

	final VirtualIpDialog dialog;

	SelectAllRowsAction(VirtualIpDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < dialog.ipTableModel.getRowCount(); i++) {
			dialog.ipTableModel.setValueAt(new Boolean(true), i, 1);
		}
		dialog.ipTable.tableChanged(new TableModelEvent(dialog.ipTableModel));
	}

}
