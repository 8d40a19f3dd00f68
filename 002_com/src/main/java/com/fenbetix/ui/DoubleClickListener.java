/*
 * Forwards an action to the held project file node as a double-click, passing null because no
 * mouse event exists.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleClickListener
	implements ActionListener
{
	final ProjectFileNode node;
	
	DoubleClickListener( ProjectFileNode node )
	{
		this.node = node;
	}
	
	@Override
	public void actionPerformed( ActionEvent event )
	{
		node.handleDoubleClick( null );
	}

}
