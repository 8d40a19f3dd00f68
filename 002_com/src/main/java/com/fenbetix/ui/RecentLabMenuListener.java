package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Refreshes the "Import Recent Lab" item each time its menu opens.
 */
class RecentLabMenuListener implements MenuListener {
    final JMenuItem item;

    RecentLabMenuListener(JMenuItem menuItem) {
        this.item = menuItem;
    }

    @Override
    public void menuSelected(MenuEvent event) {
        // Refreshing on every opening shows the current recent lab without tracking when it
        // changes; the other two events need nothing.
        SimMainFrame.updateRecentLabItem(item);
    }

    @Override
    public void menuDeselected(MenuEvent event) {

    }

    @Override
    public void menuCanceled(MenuEvent event) {

    }
}
