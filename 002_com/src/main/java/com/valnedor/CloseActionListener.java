/*
 * On an action, removes the FoldablePane from its parent panel first and then calls its onClose.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
	final FoldablePane	dialog;

	CloseActionListener(FoldablePane d)
	{
		dialog = d;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.removeFromParentPanel();
		dialog.onClose();
	}
}
