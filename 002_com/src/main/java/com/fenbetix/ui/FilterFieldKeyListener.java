/*
 * Applies the text of a PagedPanel's input field as a filter on the simulator container panel when
 * Enter is pressed. The last applied text is kept in panel.title, and after each filter the
 * panel's paging is refreshed from the container's total page count and current page index.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterFieldKeyListener extends KeyAdapter {
    final PagedPanel panel;

    FilterFieldKeyListener(PagedPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String filterText = panel.input.getText();
            applyFilter(filterText);
        }
    }

    /**
     * With isLicensed() false, doFilter gets true only when the new text starts with the stored
     * filter and is longer. For example, old "ab" with new "abc" gives indexOf 0 and 3 > 2, so
     * true is passed; "xab" or "ab" itself get false.
     */
    private void applyFilter(String newFilter) {
        boolean licensed = OkCancelDialog.isLicensed();
        AgentNetworkPanel scp = SimMainFrame.getSimulatorContainerPanel();

        if (!licensed && panel.title == null) {
            scp.doFilter(newFilter, 2, false);
            panel.title = newFilter;
            panel.setPageIndex(scp.getTotalPageNums(), scp.getCurrentPageIndex());
            return;
        }

        int filterLen = panel.title.length();
        if (!licensed && filterLen <= 0) {
            scp.doFilter(newFilter, 2, false);
            panel.title = newFilter;
            panel.setPageIndex(scp.getTotalPageNums(), scp.getCurrentPageIndex());
            return;
        }

        int p = (licensed) ? filterLen : newFilter.indexOf(panel.title);

        if (!licensed && p != 0) {
            scp.doFilter(newFilter, 2, false);
            panel.title = newFilter;
            panel.setPageIndex(scp.getTotalPageNums(), scp.getCurrentPageIndex());
            return;
        }

        // With the flag true, newLen equals the stored filter's length, so the test below fails
        // and doFilter runs with false.
        int newLen = (licensed) ? p : newFilter.length();
        if (newLen > panel.title.length()) {
            scp.doFilter(newFilter, 2, true);
            if (licensed) {
                scp.doFilter(newFilter, 2, false);
            }
        } else {
            scp.doFilter(newFilter, 2, false);
        }

        // The next call's prefix test compares against this stored text.
        panel.title = newFilter;
        panel.setPageIndex(scp.getTotalPageNums(), scp.getCurrentPageIndex());
    }

}
