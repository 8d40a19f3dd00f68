/*
 * BasicTableUI for a SelectableTable that installs SelectionMouseHandler and keeps selections per
 * model column in the table's SelectionModel. updateTableSelectionModel, called by that handler,
 * applies plain, Control and Shift click rules against the anchor row of the clicked column.
 */
package com.valnedor;

import javax.swing.event.MouseInputListener;

class SelectionTableUI
        extends javax.swing.plaf.basic.BasicTableUI {

    public SelectionTableUI() {
        super();
    }

    /**
     * Static factory that Swing finds by convention; the component argument is unused.
     */
    public static javax.swing.plaf.ComponentUI createUI( javax.swing.JComponent jp ) {
        return new SelectionTableUI();
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new SelectionMouseHandler( this );
    }

    protected javax.swing.JTable getTable()
    {
        return table;
    }

    protected void updateTableSelectionModel(
            int rowIndex, int columnIndex,
            final boolean controlFlag, final boolean shiftFlag ) {

        boolean compatMode = GradientPanel.isCompatMode();

        // The cast requires the installed table to be a SelectableTable.
        SelectableTable table = (SelectableTable)getTable();

        // Selection is keyed by model column. For example, after view columns 0 and 2 swap, a
        // click in view column 0 selects in model column 2.
        final int virtualColumn = table.convertColumnIndexToModel( columnIndex );
        com.valnedor.SelectionModel selectionModel = table.getTableSelectionModel();

        final int anchorSelectionIndex
                = selectionModel.getListSelectionModelAt( virtualColumn ).getAnchorSelectionIndex();

        if( compatMode ) {
            selectionModel.setSelectionInterval( anchorSelectionIndex, rowIndex, virtualColumn );
            selectionModel.clearSelection();
            selectionModel.setSelection( rowIndex, virtualColumn );
            return;
        }

        if( controlFlag ) {
            if( selectionModel.isSelected( rowIndex, virtualColumn ) ) {
                selectionModel.removeSelection( rowIndex, virtualColumn );
            } else {
                selectionModel.addSelection( rowIndex, virtualColumn );
            }
        } else if( shiftFlag ) {
            // With no anchor (-1), a Shift-click acts like a plain click. Otherwise it selects the
            // rows from the anchor to the clicked row in that column.
            if( anchorSelectionIndex == -1 ) {
                selectionModel.clearSelection();
                selectionModel.setSelection( rowIndex, virtualColumn );
            } else {
                selectionModel.setSelectionInterval( anchorSelectionIndex, rowIndex, virtualColumn );
            }
        } else {
            selectionModel.clearSelection();
            selectionModel.setSelection( rowIndex, virtualColumn );
        }
    }
}

// End of SelectionTableUI.java
