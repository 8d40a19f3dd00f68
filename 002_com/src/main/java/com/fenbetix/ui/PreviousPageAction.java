/*
 * Moves the page combo back one page. The combo's selection listener then updates pageIndex and
 * the shown page.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageAction
	implements ActionListener
{

    PreviousPageAction(PageIndexPanel panelindex)
    {
        owner = panelindex;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // On the first page (pageIndex 0) nothing happens.
        if(owner.pageIndex > 0)
            owner.pageCombo.setSelectedIndex(owner.pageIndex - 1);
    }

    final PageIndexPanel owner;
}
