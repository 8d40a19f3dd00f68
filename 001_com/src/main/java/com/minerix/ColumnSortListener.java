/*
 * Turns a mouse release over a SortableTable header into a sort request: the x position maps to a
 * view column and then to its model column, which is sorted if the model allows it. Clicking the
 * column already recorded as sorted flips the direction, while clicking another column keeps the
 * current direction.
 */
package com.minerix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class ColumnSortListener extends MouseAdapter
{
    private final SortableTable table;
    
    ColumnSortListener(SortableTable table)
    {
        this.table = table;
    }
                
    public void mouseReleased(MouseEvent e)
    {
        if(!table.sortingEnabled)
        {
            return;
        }
        
        if(!(table.getModel() instanceof SortableTableModel))
        {
            return;
        }
        
        TableColumnModel columnModel = table.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if(viewColumn < 0)
        {
            return;
        }
        // The model is sorted by model index, since view columns may be reordered.
        int column = columnModel.getColumn(viewColumn).getModelIndex();
        SortableTableModel model = (SortableTableModel)table.getModel();
        
        if(!model.isSortable(column))
        {
            return;
        }
        
        if(table.sortedColumn == viewColumn)
        {
            table.sortAscending = !table.sortAscending;
        }
        
        table.sortedColumn = viewColumn;
        model.setSortByColumn(column, table.sortAscending);
    }
}
