/*
 * Extends the Swing list-selection event with a column index, so listeners get the first and last
 * indexes, the adjusting flag, and the column they belong to.
 */
package com.valnedor;

import javax.swing.event.ListSelectionEvent;

/**
 *
 * A package class for notifying selection intervals.
 */
class ColumnSelectionEvent extends ListSelectionEvent {

  protected int columnIndex;

///////////////////////////////////////////////////////////////////////////

  public ColumnSelectionEvent(Object source, int firstIndex, int lastIndex, int columnIndex, boolean isAdjusting) {
    super(source, firstIndex, lastIndex, isAdjusting);

    this.columnIndex = columnIndex;
  }

  public int getColumnIndex() {
    return columnIndex;
  }

}
