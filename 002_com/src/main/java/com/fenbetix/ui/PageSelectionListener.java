/*
 * Copies a page chosen in the combo into the panel's pageIndex and selectPage, then into the
 * simulator container.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSelectionListener
	implements ItemListener
{

    PageSelectionListener(PageIndexPanel panelindex)
    {
        owner = panelindex;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        int index = owner.pageCombo.getSelectedIndex();
        owner.pageIndex = index;
        owner.selectPage(index);
        AgentNetworkPanel sc = SimMainFrame.getSimulatorContainerPanel();
        // Leaves the container alone when it already shows that page, as when PageLimitListener
        // has just set the combo from the container's current page.
        if(sc.getCurrentPageIndex() != index)
            sc.setPageIndex(index);
    }

    final PageIndexPanel owner;
}
