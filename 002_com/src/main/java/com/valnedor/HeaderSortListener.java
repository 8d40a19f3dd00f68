/*
 * Handles mouse releases on a table header for sorting: the click's x position picks a view
 * column, which is mapped to its model index and passed to the model when that column is sortable.
 */
package com.valnedor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

/**
 * Implements sorting by column header.
 */
class HeaderSortListener extends MouseAdapter
{
	final SortableTable table;
	
	HeaderSortListener(SortableTable table)
	{
		this.table = table;
	}
 
	public void mouseReleased(MouseEvent event)
	{
		if (!table.sortingEnabled) return;
		if (!(table.getModel() instanceof SortableTableModel)) return;
 
		TableColumnModel columnModel = table.getColumnModel();
 
		int viewColumn = columnModel.getColumnIndexAtX(event.getX());
		if (viewColumn == -1) return;
		
		int column = columnModel.getColumn(viewColumn).getModelIndex();
		SortableTableModel model = (SortableTableModel) table.getModel();
		if (!model.isSortable(column)) return;
		
 		// A repeat click on the same view column flips the direction; a newly clicked column keeps
 		// the previous direction.
 		if (table.sortedColumn == viewColumn) 
			table.ascending = !table.ascending;
		table.sortedColumn = viewColumn;
		model.setSortByColumn(column, table.ascending);
	}
}
