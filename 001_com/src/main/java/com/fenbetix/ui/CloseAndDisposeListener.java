/*
 * On any action, asks CommunityChangeDialog to rewrite its data file and then disposes the dialog.
 * The rewrite must run first, while the dialog still exists.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAndDisposeListener implements ActionListener {
    final CommunityChangeDialog owner;

    CloseAndDisposeListener(CommunityChangeDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
	{
        CommunityChangeDialog.rewriteDataFile(owner);
        owner.dispose();
	}
}
