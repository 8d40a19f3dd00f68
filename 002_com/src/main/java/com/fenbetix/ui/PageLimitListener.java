/*
 * When the page-size combo changes, maps the selected index through
 * AgentNetworkPanel.LIMITS_UPLINE to a page limit and applies it to the simulator container. It
 * then rebuilds the panel's page choice from the container's new totals and pushes the resulting
 * page index back.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageLimitListener
	implements ItemListener
{

    PageLimitListener(PageIndexPanel panelindex)
    {
        owner = panelindex;
    }

    public void itemStateChanged(ItemEvent ev)
    {
        int index = owner.limitCombo.getSelectedIndex();
        // The combo's index must fall within LIMITS_UPLINE; an index of -1 (no selection) would
        // throw ArrayIndexOutOfBoundsException.
        int limit = AgentNetworkPanel.LIMITS_UPLINE[index];
        AgentNetworkPanel sc = SimMainFrame.getSimulatorContainerPanel();
        sc.setLimitSize(limit);
        // Must follow setLimitSize so the page count and current page reflect the new limit.
        owner.setPageIndex(sc.getTotalPageNums(), sc.getCurrentPageIndex());
        sc.setPageIndex(owner.pageIndex);
    }

    final PageIndexPanel owner;
}
