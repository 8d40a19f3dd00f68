/*
 * Sets the column 1 checkbox to false on every row of the dialog's IP table model, then notifies
 * the table once with a whole-table change event.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class DeselectAllRowsAction implements ActionListener {

	final VirtualIpDialog dialog;

	DeselectAllRowsAction(VirtualIpDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < dialog.ipTableModel.getRowCount(); i++) {
			dialog.ipTableModel.setValueAt(new Boolean(false), i, 1);
		}
		dialog.ipTable.tableChanged(new TableModelEvent(dialog.ipTableModel));
	}

}
