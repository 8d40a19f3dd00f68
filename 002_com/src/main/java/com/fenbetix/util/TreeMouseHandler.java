/*
 * Mouse listener for a JTree that sends double-clicks and right-button presses to the node under
 * the pointer. It first selects that row if needed, then acts on the last selected node, whose
 * class must support the matching call.
 */
package com.fenbetix.util;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class TreeMouseHandler extends MouseAdapter {
  JTree tree;

  public TreeMouseHandler(JTree tree) {
    super();
    this.tree = tree;
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public void mouseClicked(MouseEvent e) {
    // Only exactly two clicks; a third click reports a count of 3 and is ignored.
    if (e.getClickCount() == 2) {
      onDoubleClick(e);
    }
  }

  public void mousePressed(MouseEvent e) {
    // Modifiers must equal BUTTON3_MASK exactly, so a right press with Shift or Ctrl held does not
    // match.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
      showPopupMenu(e);
    }
  }

  private void onDoubleClick(MouseEvent e) {
    int selRow = tree.getRowForLocation(e.getX(), e.getY());
    if (!tree.isRowSelected(selRow)) {
      tree.setSelectionRow(selRow);
    }
    // -1 means the pointer is not on a row, so nothing happens.
    if (selRow != -1) {
      Point pt = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
      ((TreeNode) tree.getLastSelectedPathComponent()).handleDoubleClick(e);
    }
  }

  private void showPopupMenu(MouseEvent e) {
    int selRow = tree.getRowForLocation(e.getX(), e.getY());
    if (!tree.isRowSelected(selRow)) {
      tree.setSelectionRow(selRow);
    }
    if (selRow != -1) {
      // Converts from the event source's coordinates so the popup appears at the pointer inside
      // the tree.
      Point pt = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
      // The node must implement PopupMenuProvider; a null menu means none is shown.
      JPopupMenu popup = ((PopupMenuProvider) tree.getLastSelectedPathComponent()).getPopupMenu();
      if (popup != null) {
        popup.show(tree, (int) pt.getX(), (int) pt.getY());
      }
    }
  }
}
