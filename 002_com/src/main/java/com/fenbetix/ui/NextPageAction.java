/*
 * Moves the page panel's combo to the next page. The combo's selection listener then updates
 * pageIndex.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageAction
	implements ActionListener
{

    NextPageAction(PageIndexPanel panelindex)
    {
        owner = panelindex;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Stops at the last page; with five items and pageIndex 4, nothing changes.
        if(owner.pageIndex < owner.pageCombo.getItemCount() - 1)
            owner.pageCombo.setSelectedIndex(owner.pageIndex + 1);
    }

    final PageIndexPanel owner;
}
