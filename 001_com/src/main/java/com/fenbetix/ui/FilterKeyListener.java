/*
 * Reapplies the agent network filter when Enter is pressed in a PageIndexHeaderPanel's search
 * field. The panel's title holds the last filter text. applyFilter compares the new text with it
 * to choose between filtering afresh and refining the current results. It then stores the new text
 * and refreshes the panel's page index from the AgentNetworkPanel.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterKeyListener extends KeyAdapter {
    final PageIndexHeaderPanel panel;

    FilterKeyListener(PageIndexHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Key code 10 is KeyEvent.VK_ENTER, so filtering runs only on Enter and not on each
        // keystroke.
        if (event.getKeyCode() == 10) {
            String text = PageIndexHeaderPanel.searchFieldOf(this.panel).getText();
            this.applyFilter(text);
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    private void applyFilter(String text) {
        int m = SimMainFrame.mode;
        AgentNetworkPanel agentNetworkPanel = SimMainFrame.getSimulatorContainerPanel();
        // The title returned here is the filter text stored by the previous call, or null before
        // any filter has been applied.
        String lastFilter = PageIndexHeaderPanel.titleOf(this.panel);
        if (m == 0) {
            // When no filter has been applied yet, the text is applied from scratch.
            if (lastFilter == null) {
                agentNetworkPanel.doFilter(text, 2, false);
                PageIndexHeaderPanel.setTitleOf(this.panel, text);
                this.panel.setPageIndex(agentNetworkPanel.getTotalPageNums(), agentNetworkPanel.getCurrentPageIndex());
                return;
            }
            lastFilter = PageIndexHeaderPanel.titleOf(this.panel);
        }
        int length = lastFilter.length();
        if (m == 0) {
            if (length <= 0) {
                agentNetworkPanel.doFilter(text, 2, false);
                PageIndexHeaderPanel.setTitleOf(this.panel, text);
                this.panel.setPageIndex(agentNetworkPanel.getTotalPageNums(), agentNetworkPanel.getCurrentPageIndex());
                return;
            }
            // From here length is reused. A value of 0 means the new text starts with the last
            // filter; any other value, including -1 when it is absent, forces a fresh filter.
            length = text.indexOf(PageIndexHeaderPanel.titleOf(this.panel));
        }
        if (m == 0) {
            if (length != 0) {
                agentNetworkPanel.doFilter(text, 2, false);
                PageIndexHeaderPanel.setTitleOf(this.panel, text);
                this.panel.setPageIndex(agentNetworkPanel.getTotalPageNums(), agentNetworkPanel.getCurrentPageIndex());
                return;
            }
            length = text.length();
        }
        // A longer filter that starts with the previous one refines the current results
        if (length > PageIndexHeaderPanel.titleOf(this.panel).length()) {
            // Example: last filter "ab" and text "abc" give indexOf 0 and length 3 > 2, so the
            // refining call runs. Text "ab" again gives 2, which is not greater, so it filters
            // from scratch.
            agentNetworkPanel.doFilter(text, 2, true);
            if (m != 0) {
                agentNetworkPanel.doFilter(text, 2, false);
            }
        } else {
            agentNetworkPanel.doFilter(text, 2, false);
        }
        PageIndexHeaderPanel.setTitleOf(this.panel, text);
        this.panel.setPageIndex(agentNetworkPanel.getTotalPageNums(), agentNetworkPanel.getCurrentPageIndex());
    }
}
