/*
 * Base action for popup-menu items that remembers the popup holding the item that fired it.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

abstract class PopupMenuAction extends AbstractAction
{
	protected JPopupMenu _popupMenu = null;
	
	public PopupMenuAction(String text)
	{
		super(text);
	}

	public void actionPerformed(ActionEvent evt)
	{
		JComponent item = (JComponent)evt.getSource();
		JComponent parentMenu = (JComponent)item.getParent();
		JComponent candidate = _popupMenu;
		// In mode 0 only the first popup is recorded. Once it is set, later calls return at once.
		if (SimMainFrame.mode == 0){
			if (_popupMenu != null)
			{
				return;
			}
			candidate = parentMenu;
		}
		if (candidate instanceof JPopupMenu)
			_popupMenu = (JPopupMenu)parentMenu;
	}
}
