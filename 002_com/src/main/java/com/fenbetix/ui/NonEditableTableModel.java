/*
 * Table model that keeps DefaultTableModel's data handling but refuses editing in every cell.
 */
package com.fenbetix.ui;

import javax.swing.table.DefaultTableModel;

class NonEditableTableModel extends DefaultTableModel
{
	NonEditableTableModel(Object[] columnNames, int i)
	{
		super(columnNames, i);
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
