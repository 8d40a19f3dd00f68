/*
 * Base for agent popup actions: on each action it records the JPopupMenu that holds the firing
 * menu item, so subclasses can read that menu.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

abstract class AgentPopupAction extends AbstractAction {
	protected JPopupMenu _popupMenu = null;

	public AgentPopupAction(String text) {
		super(text);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		JComponent menu = (JComponent)((JComponent) source).getParent();

		// Only the first menu found is kept; a non-popup parent leaves the field null.
		if (_popupMenu == null) {

			if (menu instanceof JPopupMenu) {
				_popupMenu = (JPopupMenu) menu;
			}
		}
	}

}
