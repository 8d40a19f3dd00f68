/*
 * DefaultTableModel that reports every column as sortable. It sorts by reordering its row vector
 * in place with a ColumnComparator, then records the column and direction for the getters.
 */
package com.valnedor;

import java.util.Collections;
import java.util.Vector;

public class SortableTableModel
        extends javax.swing.table.DefaultTableModel
        implements com.valnedor.SortableModel {
    /**
     * Stays -1 until the first setSortByColumn call; ascending starts false.
     */
    int sortColumn = -1;
    boolean ascending;

    public SortableTableModel() {
        super();
    }

    public SortableTableModel( int numRows, int numColumns ) {
        super( numRows, numColumns );
    }

    public SortableTableModel( Object[][] data, Object[] columnNames ) {
        super( data, columnNames );
    }

    public SortableTableModel( Object[] columnNames, int numRows ) {
        super( columnNames, numRows );
    }

    public SortableTableModel( Vector columnNames, int numRows ) {
        super( columnNames, numRows );
    }

    public SortableTableModel( Vector data, Vector columnNames ) {
        super( data, columnNames );
    }

    @Override
    public boolean isSortable( int index ) {
        return true;
    }

    @Override
    public void setSortByColumn( int index, boolean ascending ) {
        // Reorders the data vector itself, so each row index now names the sorted position. The
        // column and direction are recorded only after sorting returns.
        Collections.sort( getDataVector(), new ColumnComparator( index, ascending ) );
        this.ascending = ascending;
        this.sortColumn = index;
    }

    @Override
    public boolean isAscending() {
        return ascending;
    }


    @Override
    public int getSortedColumnIndex() {
        return sortColumn;
    }
}

// End of SortableTableModel.java
