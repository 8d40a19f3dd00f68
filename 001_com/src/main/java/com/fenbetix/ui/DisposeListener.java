/*
 * On any action, disposes the given CommunityChangeDialog without rewriting its data file.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
    final CommunityChangeDialog owner;

    DisposeListener(CommunityChangeDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
	{
        owner.dispose();
	}
}
