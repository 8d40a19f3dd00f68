/*
 * Shows a context menu on a DeviceLibraryTree when the mouse is pressed, filling tree.popupMenu
 * according to the node under the cursor. Clicks and releases do nothing.
 * OkCancelDialog.isLicensed() decides which checks and builders apply.
 */
package com.fenbetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter {
    final DeviceLibraryTree tree;

    TreePopupListener(DeviceLibraryTree tre) {
        tree = tre;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
    }

    private void showPopup(MouseEvent evt) {
        int closestRow = tree.getRowForLocation(evt.getX(), evt.getY());
        boolean licensed = OkCancelDialog.isLicensed();
        TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());

        int checked = closestRow;
        int expected = -1;
        // With the flag false, the row under the cursor is added to the selection, and only
        // BUTTON3 or a popup trigger go on. With the flag true, the press goes on when closestRow
        // is -1 or it is a popup trigger.
        if (!licensed) {
            if (closestRow != -1) {
                tree.addSelectionRow(closestRow);
            }
            checked = evt.getButton();
            expected = MouseEvent.BUTTON3;
        }
        if (checked != expected && !evt.isPopupTrigger()) {
            return;
        }

        Object target = path == null ? null : path.getLastPathComponent();
        if (!licensed) {
            // A press on empty space builds the project-level popup with no node.
            if (path == null) {
                tree.buildProjectPopup(tree.popupMenu, null);
                tree.popupMenu.show(tree, evt.getX(), evt.getY());
                return;
            }
            target = path.getLastPathComponent();
        }

        // When the flag is set, the node under the cursor (or null) is cast here.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) target;

        if (!licensed) {
            // The builder follows the node's class; a node of any other class shows the menu as it
            // was last built.
            if (node instanceof ProjectTreeNode) {
                tree.buildProjectPopup(tree.popupMenu, node);
            } else if (node instanceof DeviceTreeNode) {
                tree.buildDevicePopup(tree.popupMenu, node);
            } else if (node instanceof NoIconTreeNode) {
                tree.buildNoIconPopup(tree.popupMenu, node);
            }
        } else if (node instanceof ProjectTreeNode) {
            tree.buildNoIconPopup(tree.popupMenu, node);
        }

        tree.popupMenu.show(tree, evt.getX(), evt.getY());
        if (!licensed) {
            return;
        }

        // With the flag true, the menu is rebuilt as the project popup with no node and shown
        // again at the same point.
        tree.buildProjectPopup(tree.popupMenu, null);
        tree.popupMenu.show(tree, evt.getX(), evt.getY());
    }
}
