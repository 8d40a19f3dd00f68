/*
 * Table mouse handler that keeps the default press handling. In normal mode it then turns a left
 * click on a cell into a focus request and a call to updateTableSelectionModel with the Control
 * and Shift states.
 */
package com.valnedor;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class SelectionMouseHandler
    extends javax.swing.plaf.basic.BasicTableUI.MouseInputHandler {

    final SelectionTableUI tableUI;


    public SelectionMouseHandler( final SelectionTableUI tableUI ) {
        // Inner-class creation binds this handler to tableUI as its enclosing BasicTableUI.
        tableUI.super();
        this.tableUI = tableUI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed( final java.awt.event.MouseEvent mouseEvent ) {
        // Normal mode means isNotCompatMode is true, and each filter below applies only then.
        boolean compatMode = GradientPanel.isNotCompatMode();

        super.mousePressed( mouseEvent );

        if( compatMode ) {
            if( SwingUtilities.isLeftMouseButton( mouseEvent ) == false ) {
                return;
            }
        }

        final java.awt.Point point = mouseEvent.getPoint();

        final int rowIndex = tableUI.getTable().rowAtPoint( point );
        final int columnIndex = tableUI.getTable().columnAtPoint( point );

        if( compatMode ) {
            // rowAtPoint and columnAtPoint return -1 outside any row or column, so clicks on empty
            // table area stop here.
            if( columnIndex == -1 || rowIndex == -1 ) {
                return;
            }
        }

        if( columnIndex != -1 ) {
            TableCellEditor editor = tableUI.getTable().getCellEditor();

            if( compatMode ) {
                if( editor != null ) {
                    // An active cell editor can veto selecting the cell for this event.
                    if( editor.shouldSelectCell( mouseEvent ) == false ) {
                        return;
                    }
                }

                tableUI.getTable().requestFocus();
                tableUI.updateTableSelectionModel(
                    rowIndex, columnIndex, mouseEvent.isControlDown(), mouseEvent.isShiftDown() );
            }

            if( mouseEvent.isShiftDown() ) {
                tableUI.getTable().repaint();
                return;
            }
        }
    }
}

// End of SelectionMouseHandler.java
