/*
 * Lays out the container's children as a vertical stack of full-width strips, grid.width wide.
 * Outside compat mode every child is made visible, Divider children get zero height, and every
 * other child gets the table's row height.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;

import com.melvavel.layout.DragTracker;
import com.melvavel.layout.Divider;

class TableRowLayout extends DragTracker {

  final RowHeaderPanel grid;

  public TableRowLayout(RowHeaderPanel grid) {
    super(0);
    this.grid = grid;
  }

  public void layoutContainer(Container p) {
    int y = 0;
    int w = grid.width;
    int h;
    boolean COMPAT_MODE = GradientPanel.isCompatMode();
    Component[] children = p.getComponents();
    for (int i = 0; i < children.length; i++) {
      boolean configured = children[i].isVisible();

      if (!COMPAT_MODE) {
        if (!configured) {
          children[i].setVisible(true);
        }

        children[i].setLocation(0, y);

        // Children are expected to alternate row, divider, row, so i/2 turns a child index into a
        // table row: child 4 is row 2.
        configured = (children[i] instanceof Divider);
      }

      if ((!COMPAT_MODE) && (configured)) {
        children[i].setBounds(0, y, w, 0);
        continue;
      }

      if (COMPAT_MODE) {
        h = RowHeaderPanel.olderThanJDK13 ? 1 : 0;
      } else if (RowHeaderPanel.olderThanJDK13) {
        h = grid.table.getRowHeight() + grid.table.getRowMargin();
      } else {
        h = grid.table.getRowHeight(i/2);
      }

      children[i].setBounds(0, y, w, h);

      y += h;
      if (COMPAT_MODE)
        break;
    }
  }
}
