/*
 * On each action, refreshes the held project file node first and then marks that node's parent as
 * dirty.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirtyRefreshListener
	implements ActionListener
{
	final ProjectFileNode node;
	
	DirtyRefreshListener( ProjectFileNode node )
	{
		this.node = node;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		node.refresh();
		node.parent.setDirty( true );
	}
}
